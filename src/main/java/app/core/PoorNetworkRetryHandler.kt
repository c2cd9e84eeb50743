/*
 * Coroutine exception handler that shows the poor-network toast and then, after two seconds on the
 * RxExecutors computation scheduler, runs ActivityRefreshRunnable for its activity. Unlike
 * PoorNetworkHandler, it does not schedule an enterApp retry, and the exception is otherwise
 * ignored.
 */
package app.core

import app.device.ToastUtils
import com.garnevio.xiangyue.MainActivity
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PoorNetworkRetryHandler(parentKey: CoroutineExceptionHandler.Key, val activity: MainActivity) :
    AbstractCoroutineContextElement(parentKey),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.poor_network))
        RxExecutors.Computation.delay(ActivityRefreshRunnable(activity), 2, TimeUnit.SECONDS)
    }
}
