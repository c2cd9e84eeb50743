/*
 * Coroutine exception handler that answers any uncaught failure in its scope with a fixed
 * add-failed toast, without inspecting or rethrowing the exception.
 */
package app.chat.text

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AddErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("添加失败，请重试");
    }
}
