/*
 * Handles failures of the canScreenShots request. It schedules SplashErrorRetryTask one second
 * later, passing the same token and the exception, so the request is retried until the shared
 * count ends the process.
 */
package app.splash

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.splash.SplashActivity
import app.device.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.TimeUnit

class SplashExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: SplashActivity,
    private val token: String
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The poor-network toast shows only when requestSwitchCount is above 1, so failures at
        // count 0 or 1 retry without a message.
        if (activity.requestSwitchCount > 1) {
            ToastUtils.showError(activity.getString(com.garnevio.xiangyue.R.string.poor_network))
        }
        RxExecutors.Computation.delay(
            SplashErrorRetryTask(activity, token, exception),
            1,
            TimeUnit.SECONDS
        )
    }
}
