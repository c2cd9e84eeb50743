/*
 * For any uncaught exception in its coroutine context, prints the stack trace and then toasts a
 * network-error message, without inspecting the cause.
 */
package app.constants

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络异常提示处理器。
 */
class NetworkErrorReporter(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ToastUtils.show("网络异常")
    }
}
