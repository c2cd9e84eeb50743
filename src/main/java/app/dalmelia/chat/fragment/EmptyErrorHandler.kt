/*
 * Coroutine exception handler whose handleException does nothing, so every exception routed to it
 * is dropped without a toast, log or rethrow.
 */
package app.dalmelia.chat.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 空的异常捕捉实现类
 */
class EmptyErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
