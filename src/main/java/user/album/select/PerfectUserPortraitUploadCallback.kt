/*
 * Applies an uploaded portrait to the profile-completion screen. A non-blank URL is shown in the
 * portrait view and saved on the activity, and refreshGo is then called. A null or blank result
 * goes to the failure toast.
 */
package user.album.select

import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.GSPerfectUserVMActivity

class PerfectUserPortraitUploadCallback(
    private val activity: GSPerfectUserVMActivity
) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(result: String?) {
        if (result.isNullOrBlank()) {
            onFailure()
            return
        }
        activity.findViewById<CircleImageView>(R.id.portraitView)
            .setImageUrl(result)
        activity.setPortraitUrl(result)
        activity.refreshGo()
    }

    override fun onFailure() {
        // This toast uses a literal text, not a string resource as the other upload callbacks do.
        ToastUtils.show("上传失败")
    }
}
