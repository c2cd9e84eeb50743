/*
 * Coroutine exception handler stored under the key it is given; its handleException does nothing,
 * so any exception passed to it is dropped.
 */
package homepage.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 自定义协程异常处理器，忽略所有捕获到的异常
 */
class IgnoringExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 空实现：忽略所有未捕获的异常
    }
}
