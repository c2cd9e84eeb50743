/*
 * Logs any uncaught coroutine exception at error level under tag KK as cause then message, each
 * printing null when absent.
 */
package app.dalmelia.chat.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.log.Logger2

class LogExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.error("KK", "${exception.cause}${exception.message}")
    }
}
