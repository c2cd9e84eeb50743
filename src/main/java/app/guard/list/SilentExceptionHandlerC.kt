package app.guard.list

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Drops every uncaught coroutine exception handed to it, without logging or rethrowing.
 */
class SilentExceptionHandlerC(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Handles [exception] that was thrown in the given [context].
     * This method should not throw.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }

}
