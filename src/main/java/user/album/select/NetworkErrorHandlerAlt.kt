/*
 * Prints the stack trace of any uncaught coroutine exception and shows a generic network-error
 * toast. Its behaviour is the same as NetworkErrorHandler's.
 */
package user.album.select

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetworkErrorHandlerAlt(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ToastUtils.show("网络异常")
    }
}
