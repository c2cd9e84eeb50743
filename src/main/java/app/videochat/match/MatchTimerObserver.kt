/*
 * Reacts to each value of a match timer stream by reporting match progress through the activity's
 * view model. onSubscribe hands the Disposable to the activity so the stream can be stopped there.
 * Each onNext converts its value to a Long for onTick, and errors and completion trigger nothing.
 */
package app.videochat.match

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.track.code.TrackMatch
import com.garnevio.xiangyue.videochat.match.MatchActivity
import app.event.EventPoster
import app.event.model.DateFormatHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MatchTimerObserver(private val activity: MatchActivity) : Observer<Any> {

    fun onTick(time: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(time), this, changeQuickRedirect, false, 732, arrayOf(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Every tick above 65 posts a TrackMatch event with code 4 and reports a tick, not only
        // the first one; for example, both 66 and 67 do.
        if (time > 65) {
            val event = TrackMatch(DateFormatHelper.formatCurrentDate()?:"", 4)
            EventPoster.post(event)
            activity.viewModel.reportMatchTick(activity.askNo, 1)
        }
        // On even ticks, the timeout is reported only when askNo is set, so tick 66 can report it
        // and tick 67 never does.
        if (time % 2 == 0L) {
            val askNo = activity.askNo
            if (!askNo.isNullOrBlank()) {
                activity.viewModel.reportMatchTimeout(activity.askNo)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        if (PatchProxy.proxy(arrayOf<Any>(d), this, changeQuickRedirect, false, 733, arrayOf(Disposable::class.java), Void::class.java).isSupported) {
            return
        }
        activity.disposable = d
    }

    override fun onNext(t: Any) {
        // A value that is not a Number throws ClassCastException here.
        onTick((t as Number).toLong())
    }

    override fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 734, arrayOf(Throwable::class.java), Void::class.java).isSupported) {
            return
        }
    }

    override fun onComplete() {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
