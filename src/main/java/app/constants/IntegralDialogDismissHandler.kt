/*
 * When an uncaught exception reaches this coroutine handler, it dismisses the activity's loading
 * dialog if findLoadingDialog returns one; the exception itself is neither logged nor rethrown.
 */
package app.constants

import com.garnevio.xiangyue.finance.MyIntegralActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 积分页异常时关闭加载框。
 */
class IntegralDialogDismissHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: MyIntegralActivity,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MyIntegralActivity.findLoadingDialog(activity)?.dismiss()
    }
}
