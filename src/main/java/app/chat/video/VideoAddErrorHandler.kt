/*
 * Coroutine exception handler for the video chat screen that toasts the add_fail string from the
 * activity's resources whenever a coroutine in its scope fails.
 */
package app.chat.video

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.video.GSUserChatVideoAcitivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class VideoAddErrorHandler(key: CoroutineExceptionHandler.Key, private val activity: GSUserChatVideoAcitivity) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Lets callers pass only the activity, using the CoroutineExceptionHandler companion as the
     * element key.
     */
    constructor(activity: GSUserChatVideoAcitivity) : this(CoroutineExceptionHandler, activity)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(activity.getString(R.string.add_fail))
    }
}
