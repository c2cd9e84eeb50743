/*
 * Drives the send-code countdown from an Rx stream of Long ticks. Subscribing and completing both
 * call refreshSendCodeButton. Each tick stores its value on the activity with setLeftCount and
 * shows the stored count followed by 秒. Completion resets the label to 重新获取. onError is empty, so
 * a failed stream leaves the last count on screen.
 */
package d.G.a.login.presenter

import android.widget.TextView
import com.garnevio.xiangyue.gslogincomponent.R
import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneVMActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CountdownObserver(private val activity: GSBindPhoneVMActivity) : Observer<Long> {
    override fun onComplete() {
        activity.findViewById<TextView>(R.id.tv_sendcode).text = "重新获取"
        GSBindPhoneVMActivity.refreshSendCodeButton(activity)
    }

    override fun onSubscribe(d: Disposable) {
        GSBindPhoneVMActivity.refreshSendCodeButton(activity)
    }

    override fun onNext(num: Long) {
        showCountdown(num)
    }

    override fun onError(e: Throwable) {
    }


    private fun showCountdown(num: Long) {
        GSBindPhoneVMActivity.setLeftCount(activity, num)
        // The label reads the value back through getLeftCount instead of using num, so it shows
        // whatever setLeftCount stored.
        activity.findViewById<TextView>(R.id.tv_sendcode).text = "${GSBindPhoneVMActivity.getLeftCount(activity)}秒"
    }
}
