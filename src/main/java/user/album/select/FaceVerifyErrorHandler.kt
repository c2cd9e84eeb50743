/*
 * Handles any uncaught coroutine exception on the face-verification screen. It prints the stack
 * trace, turns click handling back on and shows a generic network-error toast, whatever the
 * exception type.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.edit.FaceVerifyDemoActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FaceVerifyErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: FaceVerifyDemoActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Clicks are turned back on so the user can try again once the coroutine has failed.
        FaceVerifyDemoActivity.setCanClick(activity, true)
        ToastUtils.show("网络异常")
    }
}
