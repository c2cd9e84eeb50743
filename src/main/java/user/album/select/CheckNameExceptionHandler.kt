/*
 * Coroutine exception handler that, on any uncaught failure, only calls
 * CheckNameAndIdActivity.dismiss for the activity and then dismiss() on the result, with no
 * logging or message.
 */
package user.album.select

import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CheckNameExceptionHandler(key: CoroutineExceptionHandler.Key, private val activity: CheckNameAndIdActivity) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CheckNameAndIdActivity.dismiss(activity).dismiss()
    }
}
