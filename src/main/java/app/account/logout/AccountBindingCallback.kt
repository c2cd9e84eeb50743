/*
 * Updates the account binding screen once a bind-info request finishes. On success, the global
 * bound flag from AccountHelper decides the layout. If the account is bound, the screen gets the
 * received info and the row is hidden from input, with its arrow gone. If not, the content shows
 * an unbound label in the main colour and the arrow and clicks come back. On failure, the error
 * message is shown as a toast.
 */
package app.account.logout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.AccountHelper
import tech.fenmeria.user.api.BindInfo
import app.device.ToastUtils
import com.garnevio.xiangyue.checkUpdate.AccountBindingActivity
import com.garnevio.xiangyue.checkupdate.R
import lib.core.net.callback.RequestCallback
import lib.core.net.model.error.ApiError

class AccountBindingCallback(private val activity: AccountBindingActivity) :
    RequestCallback<BindInfo> {

    override fun onBindResult(bindInfo: BindInfo?) {
        // The branch follows AccountHelper's bound state, not the received bindInfo, which may be
        // null and is passed on unchanged.
        if (AccountHelper.getInstance().isBound()) {
            activity.updateBindInfo(bindInfo)
            activity.findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
            AccountBindingActivity.setClickAble(activity, false)
        } else {
            activity.findViewById<TextView>(R.id.tv_content).text = "未绑定"
            activity.findViewById<TextView>(R.id.tv_content).setTextColor(activity.resources.getColor(R.color.color_main))
            activity.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            AccountBindingActivity.setClickAble(activity, true)
        }
    }

    override fun onFailure(e: ApiError?) {
        // A null error gives a null message to showMessage.
        ToastUtils.showMessage(e?.errorMessage)
    }
}
