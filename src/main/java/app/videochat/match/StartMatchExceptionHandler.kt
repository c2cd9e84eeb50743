/*
 * Logs the message of any exception left uncaught by a coroutine that carries this handler, under
 * the "startMatch" tag, and does nothing more.
 */
package app.videochat.match

import app.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StartMatchExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("startMatch", exception.message)
    }
}
