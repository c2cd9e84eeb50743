/*
 * Handles uncaught coroutine exceptions by showing one fixed network error toast. The exception is
 * neither logged nor shown, so every failure looks the same to the user.
 */
package app.finance.recharge

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络重试错误处理器，作为协程异常处理器
 * 用于捕获协程内未处理的异常，并提示网络异常
 * @param context 协程异常处理器的 Key
 */
class NetworkRetryErrorHandler(
    context: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        //提示网络异常
        ToastUtils.show("网络异常，请重试")
    }
}
