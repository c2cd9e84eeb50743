/*
 * Drives the per-tick call screen from an RxJava Long stream. Each onNext value is added to the
 * shared elapsedSeconds ref to give a running total. That total updates the task view and call
 * duration in view state 3, the visible clock and tip, and a match-mode auto hangup. The raw tick
 * also animates the dots suffix. The subscription is handed to the activity's disposables so the
 * activity can dispose it.
 */
package app.appraise.coroutine

import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams
import com.garnevio.xiangyue.videochat.chat.widget.VideoTaskView
import app.common.user.UserManager
import app.common.util.TimeFormatter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class CallTimerObserver(private val elapsedSeconds: Ref.LongRef, private val activity: MixVideoChatActivity) : Observer<Long> {
    fun updateCountdown(millis: Long) {

        // The ref's element is an offset added to every tick, so element 5 and tick 3 give a total
        // of 8. The ref is shared, so its current value is read again on each tick.
        val totalElapsedSeconds = elapsedSeconds.element + millis
        if (activity.videoChatParams?.viewState==3){
            if (activity.findViewById<VideoTaskView>(R.id.task_view).visibility==View.VISIBLE){
                activity.findViewById<VideoTaskView>(R.id.task_view)
                        .updateProgress(totalElapsedSeconds.toInt())
            }

            activity.updateCallDuration(totalElapsedSeconds)
        }
        if (activity.findViewById<TextView>(com.garnevio.xiangyue.videochat.R.id.tv_time_count).visibility == View.VISIBLE) {
            activity.findViewById<TextView>(com.garnevio.xiangyue.videochat.R.id.tv_time_count).text = TimeFormatter.formatClock(elapsedSeconds.element, millis)
            if (UserManager.getInstance().isTipEnabled()) {
                val count: Long = elapsedSeconds.element + millis
                // The tip shows only while the total is between 7 and 60 inclusive. A total of 8
                // shows it, and a total of 61 hides it again on that tick.
                val androidIsReviewGet = count in 7..60
                activity.setTipVisible(androidIsReviewGet)
            }
        }
        // 匹配模式下，超过最大通话时长自动挂断
        if (activity.videoChatParams?.isMatch == true && totalElapsedSeconds > activity.matchCallMaxDurationSeconds) {
            val params = activity.videoChatParams
            // isHangingUp is set before the request so that later ticks past the limit do not send
            // a second hangup.
            if (params != null && !activity.isHangingUp) {
                activity.isHangingUp = true
                activity.viewModel.hangupCall(RqHangupCallParams(params.callId))
            }
        }
        if (activity.findViewById<TextView>(R.id.tvConnectingSuffix).visibility == View.VISIBLE) {
            // The tick modulo 4 cycles through zero to three dots. Tick 6 gives remainder 2 and
            // "..", and the last branch catches remainder 3.
            when {
                millis % 4 < 1L -> {
                    activity.findViewById<TextView>(R.id.tvConnectingSuffix).text = ""
                }

                millis % 4 < 2L -> {
                    activity.findViewById<TextView>(R.id.tvConnectingSuffix).text = "."
                }

                millis % 4 < 3L -> {
                    activity.findViewById<TextView>(R.id.tvConnectingSuffix).text = ".."
                }

                millis % 4 < 4L -> {
                    activity.findViewById<TextView>(R.id.tvConnectingSuffix).text = "..."
                }
            }
        }
    }

    override fun onNext(value: Long) {
        updateCountdown(value)
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {
        activity.addDisposable(d)
    }
}
