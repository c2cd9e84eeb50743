/*
 * A coroutine exception handler that answers any uncaught failure it receives with a
 * delete-failed, try-again toast.
 */
package app.chat.voice.animation

import app.device.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception and context are never read; only the fixed message shows.
        ToastUtils.show("删除失败，请重试")
    }
}
