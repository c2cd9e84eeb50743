/*
 * Turns an uncaught coroutine exception into an error Resource on a LiveData, so observers see the
 * failure. As a context element under the given key, handleException publishes the exception
 * message with null data.
 */
package app.appraise.coroutine

import app.net.result.Resource
import androidx.lifecycle.MutableLiveData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Pass CoroutineExceptionHandler.Key so coroutine builders find this element in the context.
 */
class LiveDataErrorHandler(
    key: CoroutineExceptionHandler.Key,
    val errorLiveData: MutableLiveData<Any?>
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
                379,
                arrayOf<Class<*>>(CoroutineContext::class.java, Throwable::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Uses setValue, not postValue, so this must run on the main thread or LiveData throws; a
        // null message is passed through unchanged.
        errorLiveData.setValue(Resource.error(exception.message, null))
    }
}
