/*
 * A coroutine exception handler that reports a failed delete with the toast "删除失败，请重试" (delete
 * failed, please retry). It is registered under CoroutineExceptionHandler.Key.
 */
package app.chat.dialog.picture

import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteErrorHandler( key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(
    key
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(context,exception),this, changeQuickRedirect,false,3214,arrayOf<Class<*>>(CoroutineContext::class.java,Throwable::class.java),Void::class.java).isSupported)
            return
        // The exception is not inspected, so every failure shows this same message.
        ToastUtils.showToast("删除失败，请重试")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
