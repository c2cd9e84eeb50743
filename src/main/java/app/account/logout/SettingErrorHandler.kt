/*
 * Coroutine exception handler that answers any uncaught exception by calling the settings
 * activity's runGoToLogin. The exception itself is neither logged nor rethrown.
 */
package app.account.logout

import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SettingErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: GSSettingVMActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.runGoToLogin()
    }
}
