/*
 * Closes the recharge activity's loading dialog, as given by peekLoadingDialog, whenever an
 * uncaught coroutine exception reaches this handler; the exception itself is neither logged nor
 * rethrown.
 */
package app.constants

import com.garnevio.xiangyue.finance.RechargeActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 对话框关闭异常处理器。
 */
class RechargeDialogDismissHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: RechargeActivity,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RechargeActivity.peekLoadingDialog(activity).dismiss()
    }
}
