/*
 * Coroutine exception handler that swallows every uncaught exception without showing any message;
 * the caller supplies the context key.
 */
package app.videochat.match

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 空实现的 CoroutineExceptionHandler，忽略所有未捕获异常。
 */
class SilentExceptionHandler2(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 空实现，不显示任何提示
    }
}
