package app.core

import com.garnevio.xiangyue.MainActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 协程出错时交由 MainActivity 恢复数据的异常处理器。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - MainActivity.recoverData(activity)：数据恢复操作
 * 返回：无
 */
class ActivityRecoveryHandler(
    key: CoroutineExceptionHandler.Key,
    val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MainActivity.recoverData(activity)
    }
}
