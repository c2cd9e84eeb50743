/*
 * Runs the send-code countdown on GSLoginVMActivity from an RxJava stream of remaining seconds,
 * writing straight into the activity. onSubscribe stores the Disposable and calls
 * updateSendCodeState. Each onNext stores the seconds left and shows them on tv_sendcode.
 * onComplete shows the retry label, zeroes countdownLeft and calls updateSendCodeState again.
 * onError changes nothing on screen.
 */
package d.G.a.login.presenter

import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.R
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SendCodeObserver(private val activity: GSLoginVMActivity) : Observer<Long> {

    fun showCountdown(countdownLeft: Long) {
        if (PatchProxy.proxy(arrayOf(countdownLeft), this, changeQuickRedirect, false, 6455, arrayOf<Class<*>>(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // The field is stored before the text is built, so the label mirrors countdownLeft. For
        // example, 42 shows 42秒.
        activity.countdownLeft = countdownLeft
        activity.findViewById<TextView>(R.id.tv_sendcode).text = activity.countdownLeft.toString() + "秒"
    }

    override fun onComplete() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6456, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        activity.findViewById<TextView>(R.id.tv_sendcode).text = "重新获取"
        // Zeroing countdownLeft before the call means updateSendCodeState runs with the countdown
        // at 0.
        activity.countdownLeft = 0L
        activity.updateSendCodeState()
    }

    override fun onNext(aLong: Long) {
        showCountdown(aLong)
    }

    override fun onSubscribe(disposable: Disposable) {
        if (PatchProxy.proxy(arrayOf(disposable), this, changeQuickRedirect, false, 6457, arrayOf<Class<*>>(Disposable::class.java), Void::class.java).isSupported) {
            return
        }
        // The activity keeps the Disposable so it can stop the countdown. updateSendCodeState runs
        // only after it is stored.
        activity.disposable = disposable
        activity.updateSendCodeState()
    }

    override fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 6458, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
