/*
 * Coroutine exception handler not tied to any screen: it prints the stack trace of any uncaught
 * exception and shows a generic network-error toast, whatever the exception type.
 */
package user.album.select

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetworkErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ToastUtils.show("网络异常")
    }
}
