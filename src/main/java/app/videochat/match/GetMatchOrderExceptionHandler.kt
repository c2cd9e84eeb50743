/*
 * Handles an uncaught failure in the coroutine it is installed in: it prints the stack trace,
 * shows the network-exception toast, clears the activity's requesting flag and then finishes the
 * activity.
 */
package app.videochat.match

import app.device.ToastUtils
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.match.GetMatchOrderActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GetMatchOrderExceptionHandler(key: CoroutineExceptionHandler.Key, private val activity: GetMatchOrderActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ToastUtils.showRes(R.string.net_exception)
        // The requesting flag is cleared before the activity finishes, so no request stays marked
        // as running after the failure.
        GetMatchOrderActivity.setRequesting(activity, false)
        activity.finishWithCleanup()
    }
}
