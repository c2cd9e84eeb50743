/*
 * On an uncaught coroutine failure, first calls VideoChatRepository.forwardCallStatus with owner,
 * tag, callback and 3000L. It then sets Resource.error, with the exception message and null data,
 * on that same callback. The error value is set only after the forward call returns, and setValue
 * requires the main thread.
 */
package app.appraise.coroutine

import app.net.result.Resource
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RetryErrorCallbackHandler(key: CoroutineExceptionHandler.Key,
                                private val owner: VideoChatRepository,
                                private val tag: String?,
                                private val callback: MutableLiveData<Resource<com.garnevio.xiangyue.videochat.chat.model.RspUserCallStatus>>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        VideoChatRepository.forwardCallStatus(owner,tag, callback, 3000L)
        callback.setValue(Resource.error(exception.message, null))
    }

}
