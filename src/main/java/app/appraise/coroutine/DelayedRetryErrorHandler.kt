package app.appraise.coroutine

import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DelayedRetryErrorHandler(key: CoroutineExceptionHandler.Key,
                               private val retrier: CallViewModel?,
                               private val peerUid: Long) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The exception is dropped, and each failure schedules RetryRunnableSecond two seconds later.
     * peerUid is passed on to the request it retries.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RxExecutors.Computation.delay(RetryRunnableSecond(retrier,peerUid), 2, TimeUnit.SECONDS)
    }

}
