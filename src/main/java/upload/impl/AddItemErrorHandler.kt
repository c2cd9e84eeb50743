/*
 * Coroutine exception handler that reacts to any uncaught failure in a coroutine whose context
 * includes it. It shows a toast saying adding failed and asks the user to retry.
 */
package upload.impl

import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the handler key, which lets coroutines find this element as their exception
 * handler.
 */
class AddItemErrorHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Neither the context nor the exception is inspected, so every failure produces the same
     * message.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf(context, exception), this, changeQuickRedirect, false, 5172, arrayOf(CoroutineContext::class.java, Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        ToastUtils.show("添加失败，请重试")
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
