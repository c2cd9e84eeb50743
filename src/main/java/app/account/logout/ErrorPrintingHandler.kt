/*
 * A coroutine exception handler that prints the stack trace of any exception handed to it and does
 * nothing else, so a failing coroutine is reported but not recovered.
 */
package app.account.logout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The constructor parameter's type only admits the CoroutineExceptionHandler key object, so this
 * element always sits in a context's exception-handler slot.
 */
class ErrorPrintingHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Robust hook: if an installed patch claims this method, the patched code runs instead and
        // nothing is printed here.
        if (PatchProxy.proxy(arrayOf(context, exception), this, changeQuickRedirect, false, 6142, arrayOf(CoroutineContext::class.java, Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        exception.printStackTrace()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
