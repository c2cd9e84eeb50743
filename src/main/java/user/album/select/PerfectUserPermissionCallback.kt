/*
 * Maps the upload-image dialog's choices for the profile-completion activity: confirm requests
 * storage access and then opens the album flow. Delete requests camera access and then runs the
 * camera flow; cancel does nothing.
 */
package user.album.select

import app.common.util.PermissionHelper
import com.garnevio.xiangyue.torvaria.view.edit.GSPerfectUserVMActivity
import torvaria.view.dialog.UploadImageDialog

class PerfectUserPermissionCallback(private val activity: GSPerfectUserVMActivity) :
    UploadImageDialog.UploadCallBack {
    override fun onConfirm() {
        PermissionHelper.requestStoragePermission(activity) {
            activity.dealHasPermissionsAlbum()
        }
    }

    override fun cancel() {
    }

    override fun onDelete() {
        PermissionHelper.requestCameraPermission(activity) {
            activity.dealHasPermissionsCamera()
        }
    }
}
