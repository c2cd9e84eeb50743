/*
 * Coroutine exception handler that drops every exception it gets, so an uncaught failure in a
 * coroutine with this element in its context is neither logged nor handed to the default handling.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmptyExceptionHandler(key: CoroutineExceptionHandler.Key):
    AbstractCoroutineContextElement(key),
    // 实现 CoroutineExceptionHandler 接口，并重写 handleException 方法
    CoroutineExceptionHandler
{
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }

}
