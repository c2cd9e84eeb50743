/*
 * Handles uncaught coroutine exceptions by silently discarding them.
 */
package user.album.select

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key parameter only accepts the handler Key, so a coroutine context finds this element as its
 * exception handler.
 */
class IgnoringExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // The exception is ignored.
    }
}
