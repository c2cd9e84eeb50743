/*
 * Coroutine exception handler that retries on failure. Any uncaught exception schedules a
 * SettingsRefreshTask, built for the activity, on the computation executor after two seconds. The
 * exception itself is neither logged nor rethrown.
 */
package app.account.logout

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryDelayHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: GSSettingVMActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        RxExecutors.Computation.delay(SettingsRefreshTask(activity), 2, TimeUnit.SECONDS)
    }
}
