/*
 * Placed in a coroutine context under CoroutineExceptionHandler.Key, this handler takes each
 * uncaught exception and logs its message under the "cancleMatch" tag.
 */
package app.videochat.match

import app.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CancelMatchLogHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("cancleMatch", exception.message)
    }
}
