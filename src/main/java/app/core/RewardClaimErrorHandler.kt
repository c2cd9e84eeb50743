package app.core

import app.device.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** 领取失败时的异常处理器。
 *
 * 精确行为：
 * - [handleException]：显示「领取失败，请重试」Toast。
 *
 * 副作用：
 * - 调 ToastUtils.show。
 */
class RewardClaimErrorHandler(
        key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("领取失败，请重试")
    }
}
