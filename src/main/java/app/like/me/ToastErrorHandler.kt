/*
 * Coroutine exception handler under the supplied key that answers any uncaught exception with one
 * fixed toast text, never reading the exception itself.
 */
package app.like.me

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ToastErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    open override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("修改失败")
    }
}
