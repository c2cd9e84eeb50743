package app.account.logout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that prints each uncaught exception's stack trace and nothing more.
 * Takes the handler key, so coroutines in a context holding it report uncaught exceptions here; the
 * exception is swallowed.
 */
class StackTracePrintingHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf(context, exception), this, changeQuickRedirect, false, 6149, arrayOf(CoroutineContext::class.java, Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        exception.printStackTrace()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
