/*
 * Receives the result of an image upload on the confirm-portrait screen. A null or blank URL
 * counts as a failure and shows the upload-failed toast. Otherwise the activity's isHeadUpload
 * flag decides whether the URL becomes the user's portrait or the current picture, and the
 * matching image view is reloaded from the URL.
 */
package user.album.select

import app.log.Logger2
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.ConfirmPersonImageVMActivity

class PortraitUploadCallback(private val activity: ConfirmPersonImageVMActivity) : UploadDialogFragment.UploadDialogListener {
    
    override fun onFailure() {
        ToastUtils.show(activity.getString(R.string.upload_fail))
    }
    
    override fun onSuccess(url: String?) {
        if (url.isNullOrBlank()) {
            onFailure()
        } else {
            Logger2.info("File upload url:$url")
            // For a head upload, the cached user's profile portrait is changed in place before the
            // whole user info goes to the view model. If userInfo or its profile is null, the
            // portrait write is skipped, but the activity field and the view model are still set.
            if (activity.isHeadUpload) {
                val info = UserManager.getInstance().userInfo
                (info?.profile as GSProfile?)?.portrait = url
                activity.portraint = url
                ConfirmPersonImageVMActivity.getViewModel(activity).setUserInfo(info)
                ImageLoadUtils.loadRoundedGenderAvatar(activity, url, 20, activity.findViewById(R.id.iv_portraint))
            } else {
                // For other uploads the URL is only stored on the activity, and the user profile
                // is left unchanged.
                activity.currentPic = url
                ImageLoadUtils.loadRoundedGenderAvatar(activity, activity.currentPic, 20, activity.findViewById(R.id.iv_current_image))
            }
        }
    }
}
