/*
 * Coroutine exception handler that answers any uncaught exception by showing the try-again toast
 * from the activity's resources. The exception itself is neither logged nor rethrown, and the
 * caller supplies the context key.
 */
package app.core

import app.device.ToastUtils
import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetErrorHandler(parentKey: CoroutineExceptionHandler.Key, val activity: MainActivity) :
    AbstractCoroutineContextElement(parentKey),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.net_gardanex_try_again))
    }
}
