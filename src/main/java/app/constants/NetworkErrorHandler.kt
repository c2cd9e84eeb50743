/*
 * Prints the stack trace of each uncaught coroutine exception it receives and shows a
 * network-error toast, whatever the exception's actual type.
 */
package app.constants

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络异常处理器。
 */
class NetworkErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ToastUtils.show("网络异常")
    }
}
