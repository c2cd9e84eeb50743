/*
 * Coroutine exception handler that, for any uncaught exception, shows the page's system error
 * string as a toast; the exception itself is neither logged nor rethrown.
 */
package app.dalmelia.chat.fragment

import app.device.ToastUtils
import com.garnevio.xiangyue.imbizcomponent.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ChatErrorToastHandler(private val page: ImChatFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(page.getString(R.string.system_error))
    }
}
