/*
 * Coroutine exception handler for the label-setting screen: it catches any uncaught exception in a
 * coroutine whose context holds it and reports it only as the commit-failure toast, without
 * logging it.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.GSLabelSettingActivtiy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The element is registered under the key passed in, so callers must pass
 * CoroutineExceptionHandler.Key for coroutines to find it as their exception handler.
 */
class CommitErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: GSLabelSettingActivtiy
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.comit_fail))
    }
}
