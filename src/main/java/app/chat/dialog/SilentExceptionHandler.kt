/*
 * A coroutine exception handler that swallows every uncaught exception, because handleException
 * has an empty body. Failures are neither logged nor rethrown.
 */
package app.chat.dialog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 自定义静默异常处理器
 *
 */
class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }

}
