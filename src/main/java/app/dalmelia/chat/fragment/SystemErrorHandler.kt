/*
 * Coroutine exception handler that answers any uncaught exception by showing a toast with the
 * fragment's system_error string, unless PatchProxy reports the call as supported. The exception
 * itself is neither logged nor rethrown.
 */
package app.dalmelia.chat.fragment

import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SystemErrorHandler(key: CoroutineExceptionHandler.Key, private val fragmentMsgCenter: MsgCenterFragment):
    AbstractCoroutineContextElement(key),
    // 实现 CoroutineExceptionHandler 接口，并重写 handleException 方法
    CoroutineExceptionHandler
{
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val patch = PatchProxy.proxy(
            arrayOf(context, exception),
            this,
            changeQuickRedirect,
            false,
            1667, arrayOf(CoroutineContext::class.java, Throwable::class.java),
            Void::class.java
        )
        if (patch.isSupported){
            return
        }
        // Fragment.getString needs the fragment attached to a context and throws
        // IllegalStateException otherwise, so a failure that arrives after MsgCenterFragment is
        // detached raises from here.
        ToastUtils.show(fragmentMsgCenter.getString(R.string.system_error))

    }


}
