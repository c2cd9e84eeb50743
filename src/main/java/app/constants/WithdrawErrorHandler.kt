/*
 * On an uncaught coroutine exception, dismisses the withdraw activity's loading dialog when
 * loadingDialogOf returns one, then calls setRequesting(false) on the activity; the exception
 * itself is neither logged nor shown.
 */
package app.constants

import com.garnevio.xiangyue.finance.WithdrawActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 错误与状态收尾处理器。
 */
class WithdrawErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: WithdrawActivity,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        WithdrawActivity.loadingDialogOf(activity)?.dismiss()
        activity.setRequesting(false)
    }
}
