/*
 * Coroutine exception handler that reports any uncaught failure as a generic system-error toast,
 * reading the text from the message center fragment's resources; the exception itself is neither
 * logged nor shown.
 */
package app.dalmelia.chat.fragment

import app.device.ToastUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import com.garnevio.xiangyue.imbizcomponent.R

/**
 * 协程异常时提示系统错误
 */
class SystemErrorHandler2(key: CoroutineExceptionHandler.Key, private val resourceFragment: MsgCenterFragment) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(resourceFragment.getString(R.string.system_error))
    }
}
