/*
 * Coroutine exception handler that shows the poor-network toast and then retries entering the app.
 * Two seconds later, on the RxExecutors computation scheduler, it runs MainRetryTask, which calls
 * MainActivity.enterApp again. The exception is otherwise ignored, so each handled failure
 * schedules one more retry.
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

class PoorNetworkHandler(parentKey: CoroutineExceptionHandler.Key, val activity: MainActivity) :
    AbstractCoroutineContextElement(parentKey),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.poor_network))
        RxExecutors.Computation.delay(MainRetryTask(activity), 2, TimeUnit.SECONDS)
    }
}
