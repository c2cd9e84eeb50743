/*
 * A CoroutineExceptionHandler context element registered under the key the caller passes.
 * handleException has an empty body, so nothing is logged, rethrown or retried.
 */
package app.appraise.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程异常处理器：静默忽略所有未捕获的协程异常。
 */
class SilentExceptionHandler11(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
