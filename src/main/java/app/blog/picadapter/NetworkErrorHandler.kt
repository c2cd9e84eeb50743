/*
 * Serves as a coroutine exception handler for the microblog editor: any uncaught exception shows a
 * network-error toast and dismisses the activity's dialog.
 */
package app.blog.picadapter

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key must be CoroutineExceptionHandler.Key so coroutines find this element as their handler.
 */
class NetworkErrorHandler(key: CoroutineExceptionHandler.Key, val activity: MicroblogEditVMActivity) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("网络异常，请重试")
        MicroblogEditVMActivity.getDialogOf(activity).dismiss()
    }

}
