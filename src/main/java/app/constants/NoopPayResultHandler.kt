/*
 * Swallows uncaught coroutine exceptions; only root launch-style coroutines route failures here,
 * while async keeps them in its Deferred.
 */
package app.constants

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 忽略异常的处理器。
 */
class NoopPayResultHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
