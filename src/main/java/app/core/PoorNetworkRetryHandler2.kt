package app.core

import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import app.device.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 协程出错时提示网络差并延迟重新拉取数据。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - ToastUtils.show()：展示弱网提示
 * - RxExecutors.Computation.delay(DelayedFetchRunnable, 1, SECONDS)：延迟 1 秒重新拉取数据
 * - DelayedFetchRunnable：延迟拉取 Runnable
 * 返回：无
 */
class PoorNetworkRetryHandler2(
        key: CoroutineExceptionHandler.Key,
        val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.poor_network))
        RxExecutors.Computation.delay(DelayedFetchRunnable(activity), 1, TimeUnit.SECONDS)
    }
}
