/*
 * Coroutine exception handler that ignores the thrown exception and reports a failure through
 * RedPacketRainFlow.notifyFailure with an empty string, the same as CoroutineLogHandler.
 */
package app.chat.voice

import app.device.RedPacketRainFlow

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RedPacketRainFlow.notifyFailure("")
    }
}
