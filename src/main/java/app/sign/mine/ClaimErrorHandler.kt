/*
 * Coroutine exception handler that ignores the exception and its context and always shows a fixed
 * toast saying the claim failed and to retry.
 */
package app.sign.mine

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ClaimErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("领取失败，请重试")
    }
}
