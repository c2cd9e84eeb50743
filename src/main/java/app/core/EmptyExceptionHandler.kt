package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** 空异常处理器。
 *
 * 精确行为：
 * - [handleException]：完全吞掉异常（空实现）。
 *
 * 副作用：无。
 */
class EmptyExceptionHandler(
        key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
