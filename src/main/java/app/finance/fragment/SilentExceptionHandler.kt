/*
 * Coroutine exception handler that discards uncaught exceptions; the empty body means no logging,
 * no UI change and no rethrow.
 */
package app.finance.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handling Exceptions in Coroutines
 */
class SilentExceptionHandler constructor(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
}
