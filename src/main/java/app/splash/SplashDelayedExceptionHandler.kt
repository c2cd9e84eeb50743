/*
 * Reacts to any uncaught coroutine exception by scheduling SplashRetryTask for the activity one
 * second later on the computation executor, and does not inspect the exception.
 */
package app.splash

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.splash.SplashActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.TimeUnit

/**
 * @see com.garnevio.xiangyue.splash.SplashActivity.realNameUserCert
 */
class SplashDelayedExceptionHandler(
    key: CoroutineExceptionHandler.Key, private val activity: SplashActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The retry task calls realNameUserCert again, so each failure of that call leads to one
        // more delayed attempt until requestSwitchCount reaches 15.
        RxExecutors.Computation.delay(SplashRetryTask(activity), 1, TimeUnit.SECONDS)
    }
}
