/*
 * Coroutine exception handler that, for any uncaught exception, schedules
 * RealNameCertRetryRunnableB on RxExecutors.Computation with a two-second delay. Each failure
 * therefore leads to another certification attempt or, once the activity's requestSwitchCount
 * reaches 5, to navigation. The exception itself is neither logged nor shown.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryExceptionHandler(key: CoroutineExceptionHandler.Key, private val activity: GSLoginVMActivity) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RxExecutors.Computation.delay(RealNameCertRetryRunnableB(activity), 2, TimeUnit.SECONDS)
    }
}
