/*
 * Handles uncaught coroutine exceptions by showing the owner fragment's system_error string as a
 * toast, whatever the exception. The exception itself is neither logged nor shown.
 */
package app.dalmelia.chat.fragment

import app.device.ToastUtils
import com.garnevio.xiangyue.imbizcomponent.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

//自定义协程异常处理类
class ErrorToastHandler(key: CoroutineExceptionHandler.Key, private val owner: MsgCenterFragment) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.showToast(owner.getString(R.string.system_error))
    }


}
