/*
 * A coroutine exception handler that answers any uncaught failure by calling
 * repository.forwardCallHeartBeat with retryTag and 3000L, then showing a toast. It is installed
 * in a coroutine context under the given key.
 */
package app.appraise.coroutine

import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryErrorHandler(
    key: CoroutineExceptionHandler.Key,
    val repository: VideoChatRepository,
    val retryTag: String
) : AbstractCoroutineContextElement(
    key
), CoroutineExceptionHandler {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(
                arrayOf(context, exception),
                this,
                changeQuickRedirect,
                false,
                383,
                arrayOf<Class<*>>(CoroutineContext::class.java, Throwable::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // The exception itself is not inspected, so every failure, whatever its type, leads to the
        // same call and toast.
        repository.forwardCallHeartBeat(retryTag, 3000L)
        ToastUtils.show("网络异常，正在重试")
    }
}
