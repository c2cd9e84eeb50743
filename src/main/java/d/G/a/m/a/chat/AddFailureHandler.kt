/*
 * A coroutine exception handler that answers any uncaught failure, whatever the exception, with a
 * toast saying the add failed and to retry.
 */
package d.G.a.m.a.chat

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AddFailureHandler(key:CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.showToast("添加失败，请重试")
    }
}
