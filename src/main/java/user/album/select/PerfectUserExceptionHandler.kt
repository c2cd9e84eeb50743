/*
 * Coroutine exception handler stored under whatever key the caller passes, so coroutines that fail
 * while running with it produce no crash and no log.
 */
package user.album.select

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PerfectUserExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // Uncaught coroutine failures are deliberately ignored.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
