/*
 * Feeds a Long timer stream into RecordVoiceDialog, showing each tick as time and restoring the
 * mic icon when the stream completes.
 */
package torvaria.view.dialog

import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.torvaria.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RecordTimerObserver(private val host: RecordVoiceDialog) : Observer<Long> {
    override fun onComplete() {
        host.recording = false
        // Completion shows host.duration, not the last tick.
        host.findViewById<TextView>(R.id.tv_time).text = host.duration.toString()
        host.findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.icon_add_chat_voice_mic_pause)
    }

    override fun onSubscribe(d: Disposable) {
        // Stored on the host, where disposing it ends the timer.
        host.disposable = d
    }

    override fun onNext(t: Long) {
        // The latest tick is also kept on the host as startTime.
        host.startTime = t
        host.findViewById<TextView>(R.id.tv_time).text = t.toString()
    }

    override fun onError(e: Throwable) {
    }
}
