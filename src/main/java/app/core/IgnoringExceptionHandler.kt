package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 异常忽略处理器。
 * 精确行为：
 * - handleException：完全忽略异常，不做任何处理
 */
class IgnoringExceptionHandler(
        key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 忽略异常
    }
}
