/*
 * Handles any uncaught exception in its coroutine by setting Resource.error, with the message and
 * null data, on callback. Observers get the error at once, but only if this runs on the main
 * thread.
 */
package app.appraise.coroutine

import app.net.result.Resource
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorCallbackHandlerF(key: CoroutineExceptionHandler.Key, private val callback: MutableLiveData<Any?>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.setValue(Resource.error(exception.message, null))
    }

}
