/*
 * Rx observer that drives the send-code countdown label. On subscribe it gives its Disposable to
 * the activity and refreshes the button. Each emitted value is stored in the activity, and the
 * activity's seconds count is shown with a 秒 suffix. On completion the label reads 重新获取 and the
 * button is refreshed again.
 */
package app.account.logout

import android.widget.TextView
import com.garnevio.xiangyue.checkUpdate.GSLogoutPhoneVMActivity
import com.garnevio.xiangyue.checkupdate.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CountdownSubscriber(private val activity: GSLogoutPhoneVMActivity) : Observer<Long> {

        override fun onSubscribe(disposable: Disposable) {
        activity.setCountdownDisposable(disposable)
        activity.updateSendCodeButton()
    }

    override fun onNext(value: Long) {
        activity.setCountdownSeconds(value)
        activity.findViewById<TextView>(R.id.tv_sendcode).setText(activity.getCountdownSeconds().toString() + "秒")
    }

    /**
     * Errors are ignored, so the label keeps its last countdown text and the button is not
     * refreshed.
     */
    override fun onError(error: Throwable) {}

    override fun onComplete() {
        activity.findViewById<TextView>(R.id.tv_sendcode).setText("重新获取")
        activity.updateSendCodeButton()
    }
}
