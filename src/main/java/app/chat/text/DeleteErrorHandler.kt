/*
 * Coroutine exception handler that answers any uncaught failure in its scope with a fixed
 * delete-failed toast; the exception itself is never inspected.
 */
package app.chat.text

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("删除失败，请重试");
    }
}
