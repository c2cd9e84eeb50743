/*
 * Drives the batch say-hi countdown on the hall screen from an RxJava stream of remaining seconds.
 * onSubscribe stores the Disposable on the fragment, shows tv_say_hi and disables btn_say_hi. Each
 * onNext writes the time left as mm:ss. onComplete and onError both hide the text and enable the
 * button again.
 */
package app.config.hall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.privetix.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SayHiObserver(private val hallFragment: HallHomeFragment) : Observer<Long> {
    fun showSayHiCountdown(countdownLeft: Long) {
        if (PatchProxy.proxy(arrayOf(countdownLeft), this, changeQuickRedirect, false, 6651, arrayOf<Class<*>>(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // The seconds are split into minutes and seconds, each padded to two digits. For example,
        // 125 gives 02:05, and 3725 gives 62:05, because minutes are not capped at 59.
        var minute = (countdownLeft / 60).toString()
        if (minute.length == 1) {
            minute = "0$minute"
        }
        var second = (countdownLeft % 60).toString()
        if (second.length == 1) {
            second = "0$second"
        }
        // The time goes on a second line under the fixed label. If the fragment has no view, the
        // update is skipped.
        hallFragment.view?.findViewById<TextView>(R.id.tv_say_hi)?.text = "批量打招呼\n$minute:$second"
    }

    override fun onComplete() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6652, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        hallFragment.view?.findViewById<ImageView>(R.id.btn_say_hi)?.isEnabled = true
        hallFragment.view?.findViewById<TextView>(R.id.tv_say_hi)?.visibility = View.GONE
    }

    override fun onNext(countdownLeft: Long) {
        // onNext has no redirect check of its own; it relies on the one inside showSayHiCountdown.
        showSayHiCountdown(countdownLeft)
    }

    override fun onSubscribe(disposable: Disposable) {
        if (PatchProxy.proxy(arrayOf(disposable), this, changeQuickRedirect, false, 6653, arrayOf<Class<*>>(Disposable::class.java), Void::class.java).isSupported) {
            return
        }
        // Storing the Disposable lets the fragment end the countdown. Disposing it delivers
        // neither onComplete nor onError.
        HallHomeFragment.setDisposable(hallFragment, disposable)
        hallFragment.view?.findViewById<TextView>(R.id.tv_say_hi)?.visibility = View.VISIBLE
        hallFragment.view?.findViewById<ImageView>(R.id.btn_say_hi)?.isEnabled = false
    }

    override fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 6654, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        hallFragment.view?.findViewById<TextView>(R.id.tv_say_hi)?.visibility = View.GONE
        hallFragment.view?.findViewById<ImageView>(R.id.btn_say_hi)?.isEnabled = true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
