/*
 * Handles finished uploads on the user edit screen, where the same dialog serves the portrait and
 * the album, and the activity's head-upload flag picks the target. A portrait URL is shown and
 * saved through setPortrait. An album URL is appended to the photo list, enables video upload and
 * refreshes the album views.
 */
package user.album.select

import app.common.user.UserManager
import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity
import app.log.Logger2

class UserEditAvatarUploadCallback(
    private val activity: GSUserEditVMActivity
) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(result: String?) {
        if (result.isNullOrBlank()) {
            onFailure()
            return
        }
        Logger2.info("File upload url:$result")
        // A null flag means no target was chosen, so the URL is dropped without a toast.
        val headUpload = activity.isHeadUpload() ?: return
        if(headUpload) {
            if (UserManager.getInstance().isHeadVerified()) {
                activity.findViewById<CircleImageView>(R.id.portraitView).setImageUrl(result,1)
            } else {
                activity.findViewById<CircleImageView>(R.id.portraitView).setImageUrl(result,1)
            }
            activity.setPortrait(result)
        }else {
            activity.getMStringList().add(result)
            activity.setShowVideoUpload(true)
            activity.notifyAlbumChanged()
            activity.getAlbumAdapter()?.notifyDataSetChanged()
        }
    }

    override fun onFailure() {
        ToastUtils.show(activity.getString(R.string.upload_fail))
    }
}
