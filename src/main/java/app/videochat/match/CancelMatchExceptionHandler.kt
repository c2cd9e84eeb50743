/*
 * Logs the message of any exception left uncaught by a coroutine that has this handler in its
 * context, under the "cancleMatch" tag.
 */
package app.videochat.match

import app.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CancelMatchExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("cancleMatch", exception.message)
    }
}
