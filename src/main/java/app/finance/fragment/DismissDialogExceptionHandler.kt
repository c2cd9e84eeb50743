/*
 * Coroutine exception handler that answers any uncaught failure by dismissing the exchange
 * fragment's loading dialog; the exception itself is neither logged nor rethrown.
 */
package app.finance.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 异常处理
 */
class DismissDialogExceptionHandler constructor(key: CoroutineExceptionHandler.Key, private val fragment: ExchangeDiamondFragment) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ExchangeDiamondFragment.getLoadingDialog(fragment).dismiss()
    }
}
