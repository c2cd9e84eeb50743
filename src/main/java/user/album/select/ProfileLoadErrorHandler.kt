/*
 * Coroutine exception handler that reports any uncaught exception only as a fetch-failed toast;
 * unlike the network handlers, it does not print the stack trace.
 */
package user.album.select

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ProfileLoadErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("获取失败")
    }
}
