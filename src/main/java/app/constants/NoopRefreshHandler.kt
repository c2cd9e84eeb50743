/*
 * Silences uncaught coroutine failures by handling each exception with an empty body; cancellation
 * exceptions never reach a handler anyway.
 */
package app.constants

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 忽略异常的处理器。
 */
class NoopRefreshHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
