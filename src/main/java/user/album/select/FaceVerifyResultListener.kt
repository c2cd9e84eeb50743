/*
 * Receives the outcome of a bind request for the face-verification screen. Both outcomes first
 * turn clicks back on. On success, mode 2 moves to the next step and any other mode goes home.
 * handleResult just passes its argument to onFailure.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.edit.FaceVerifyDemoActivity
import net.gardanex.ErrorInfo
import user.sdk.model.BindListener
import java.util.regex.Pattern

class FaceVerifyResultListener(
    private val activity: FaceVerifyDemoActivity,
    private val mode: Int
) : BindListener {
    
    override fun onSuccess() {
        FaceVerifyDemoActivity.setCanClick(activity, true)
        // Only mode 2 continues the flow; any other value, such as 0 or 1, goes to the home
        // screen.
        if (mode == 2) {
            FaceVerifyDemoActivity.goNextStep(activity)
        } else {
            activity.goHome()
        }
    }
    
    override fun handleResult(errorInfo: ErrorInfo?) = onFailure(errorInfo)

    override fun onFailure(errorInfo: ErrorInfo?) {
        FaceVerifyDemoActivity.setCanClick(activity, true)
        // Messages containing Latin letters are shown as a generic network error
        val reg = "(?i)[a-z]"
        val pat = Pattern.compile(reg)
        // A null error or null message is matched as the empty string and contains no letter, so
        // the toast is empty. For example, "timeout" shows the network error, while a message with
        // only Chinese text is shown as it is.
        val mat = pat.matcher(errorInfo?.errorMessage ?: "")
        if (mat.find()) {
            ToastUtils.show("网络异常")
        } else {
            ToastUtils.show(errorInfo?.errorMessage ?: "")
        }
    }
}
