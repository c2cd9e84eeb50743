package app.core

import com.garnevio.xiangyue.MainActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** 活动Tab数据加载的异常处理器。
 *
 * 精确字段：
 * - `activity`：持有MainActivity强引用
 *
 * 精确行为：
 * - [handleException]：调用 MainActivity.reloadActivityTab。
 *
 * 副作用：调 MainActivity.reloadActivityTab。
 */
class ActivityTabHandler(
    key: CoroutineExceptionHandler.Key,
    val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MainActivity.reloadActivityTab(activity)
    }
}
