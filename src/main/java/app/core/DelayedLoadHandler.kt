package app.core

import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** 数据加载失败后延迟重试处理器。
 *
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 *
 * 依赖：
 * - RxExecutors.Computation.delay(DelayedActivityLoadRunnable, 2, SECONDS)：延迟 2 秒重取
 *
 * 返回：无
 */
class DelayedLoadHandler(
        key: CoroutineExceptionHandler.Key,
        val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RxExecutors.Computation.delay(DelayedActivityLoadRunnable(activity), 2, TimeUnit.SECONDS)  // 延迟 2 秒重取
    }
}
