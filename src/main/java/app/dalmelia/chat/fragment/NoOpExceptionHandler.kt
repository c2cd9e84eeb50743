/*
 * Coroutine exception handler with an empty handleException: set in a context under
 * CoroutineExceptionHandler.Key, it replaces the default uncaught-exception handling and discards
 * every failure.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NoOpExceptionHandler(key: CoroutineExceptionHandler.Key):
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler
{
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
