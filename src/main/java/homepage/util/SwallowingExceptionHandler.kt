/*
 * Coroutine exception handler registered under the given key; handleException has an empty body,
 * so every exception it receives is discarded without any logging.
 */
package homepage.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 自定义协程异常处理器，捕获异常后不做任何操作
 */
class SwallowingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 空实现：不做任何处理，异常被静默忽略
    }
}
