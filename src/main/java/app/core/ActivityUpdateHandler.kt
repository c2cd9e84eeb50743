package app.core

import com.garnevio.xiangyue.MainActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 活动更新数据获取的异常处理器。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - MainActivity.fetchActivityUpdate(activity)
 * 返回：无
 */
class ActivityUpdateHandler(
    key: CoroutineExceptionHandler.Key,
    val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MainActivity.fetchActivityUpdate(activity)
    }
}
