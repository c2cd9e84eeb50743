/*
 * Ignores every uncaught coroutine exception handed to it; the constructor key registers it where
 * coroutines look up their exception handler.
 */
package app.constants

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 忽略异常的处理器。
 */
class NoopCacheHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
