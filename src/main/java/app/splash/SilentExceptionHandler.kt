/*
 * Coroutine exception handler that does nothing with any exception it receives, so uncaught
 * failures in a context holding it are dropped without logging or rethrowing.
 */
package app.splash

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 静默异常捕获
 */
class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
