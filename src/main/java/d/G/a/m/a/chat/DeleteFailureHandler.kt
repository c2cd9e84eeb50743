/*
 * A coroutine exception handler that ignores the exception's details and shows a toast saying the
 * delete failed and to retry.
 */
package d.G.a.m.a.chat

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteFailureHandler(key:CoroutineExceptionHandler.Key):AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.showToast("删除失败，请重试")
    }
}
