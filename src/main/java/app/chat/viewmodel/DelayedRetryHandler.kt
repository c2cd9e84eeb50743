/*
 * Acts as a coroutine exception handler that catches any uncaught exception in its context. It
 * answers by scheduling a DelayedRetryTask on the computation executor two seconds later, so
 * advanceStateRequest for targetId is tried again under the shared three-attempt limit.
 */
package app.chat.viewmodel

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DelayedRetryHandler(
    key: CoroutineExceptionHandler.Key,
    private val presenter: ImChatModel,
    private val targetId: Long
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception itself is not inspected, so every failure type leads to the same delayed
        // retry.
        RxExecutors.Computation.delay(
            DelayedRetryTask(presenter, targetId),
            2,
            TimeUnit.SECONDS
        )
    }
}
