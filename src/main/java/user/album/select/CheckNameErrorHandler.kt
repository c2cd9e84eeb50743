/*
 * Coroutine exception handler for the name check: an uncaught failure prints its stack trace,
 * makes the activity clickable again through setCanClick and shows an error toast.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CheckNameErrorHandler(key: CoroutineExceptionHandler.Key, private val activity: CheckNameAndIdActivity) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        CheckNameAndIdActivity.setCanClick(activity, true)
        ToastUtils.showErrorToast("网络异常")
    }
}
