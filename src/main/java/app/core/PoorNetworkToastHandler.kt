package app.core

import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.R
import app.device.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 协程出错时显示网络差提示 Toast。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - ToastUtils.show()：展示弱网提示
 * 返回：无
 */
class PoorNetworkToastHandler(
        key: CoroutineExceptionHandler.Key,
        val activity: MainActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.poor_network))
    }
}
