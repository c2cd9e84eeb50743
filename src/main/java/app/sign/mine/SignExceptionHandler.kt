/*
 * Coroutine exception handler that answers any uncaught failure in its coroutine with one fixed
 * toast, ignoring the context and exception details.
 */
package app.sign.mine

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SignExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("领取失败，请重试")
    }
}
