/*
 * Coroutine exception handler that shows a network-error toast for every uncaught exception,
 * whatever its type, and otherwise swallows it. The key passed in becomes its context key.
 */
package d.G.a.login.presenter

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetworkExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("网络异常")
    }
}
