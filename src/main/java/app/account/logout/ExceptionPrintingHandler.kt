/*
 * Prints the stack trace of each exception the coroutine machinery passes in, registered under the
 * exception-handler key supplied at construction.
 */
package app.account.logout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionPrintingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When changeQuickRedirect holds a patch that reports this method as supported, the patch
        // handles the exception and the stack trace is skipped.
        if (PatchProxy.proxy(arrayOf(context, exception), this, changeQuickRedirect, false, 6156, arrayOf(CoroutineContext::class.java, Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        exception.printStackTrace()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
