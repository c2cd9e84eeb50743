/*
 * Coroutine exception handler that meets any uncaught exception with the same network error toast,
 * ignoring both the exception and the context.
 */
package app.finance.recharge

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络异常处理类，作为协程异常处理器，出现异常时提示网络异常
 * @param context 协程异常处理器的 Key
 */
class NetworkErrorHandler(context: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(context), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("网络异常，请重试")
    }

}
