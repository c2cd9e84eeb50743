/*
 * Handles the bind result for the name and ID check screen. Both outcomes turn clicks back on, and
 * success jumps to the main activity. An error message that contains any Latin letter is replaced
 * by a generic network-error toast.
 */
package user.album.select

import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity
import net.gardanex.ErrorInfo
import user.sdk.model.BindListener
import java.util.regex.Pattern

class NameCheckCallback(private val activity: CheckNameAndIdActivity) : BindListener {
    
    override fun onSuccess() {
        CheckNameAndIdActivity.setCanClick(activity, true)
        activity.jumpToMainActivity()
    }
    
    override fun handleResult(errorInfo: ErrorInfo?) {
        CheckNameAndIdActivity.setCanClick(activity, true)
        // Messages containing Latin letters are shown as a generic network error
        val reg = "(?i)[a-z]"
        val pat = Pattern.compile(reg)
        // A null error or null message becomes the empty string, which matches no letter, so an
        // empty toast is shown.
        val mat = pat.matcher(errorInfo?.errorMessage ?: "")
        if (mat.find()) {
            ToastUtils.show("网络异常")
        } else {
            ToastUtils.show(errorInfo?.errorMessage ?: "")
        }
    }
}
