/*
 * Coroutine exception handler that ignores the exception itself and just calls the page's
 * onLoadError, so any uncaught failure takes that path.
 */
package app.dalmelia.chat.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PageExceptionHandler(private val page: ImChatFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        page.onLoadError()
    }
}
