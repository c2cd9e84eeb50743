/*
 * Coroutine context element stored under the CoroutineExceptionHandler key. Any coroutine launched
 * with it reports every uncaught exception as a poor-network toast built from the dialog's
 * context.
 */
package app.dialog

import app.device.ToastUtils
import com.garnevio.xiangyue.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * @Description: 异常捕获
 */
class NetworkErrorHandler(key: CoroutineExceptionHandler.Key, private val dialog: GiftBagDialog) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.toast(dialog.context.getString(R.string.poor_network))
    }
}
