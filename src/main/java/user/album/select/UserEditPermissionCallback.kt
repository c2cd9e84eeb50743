/*
 * Handles the upload-image dialog's choices on the edit screen. Confirm requests storage access
 * and then opens the album with at most maxSelectNum items. Delete requests camera access before
 * the camera flow; cancel does nothing.
 */
package user.album.select

import app.common.util.PermissionHelper
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity
import torvaria.view.dialog.UploadImageDialog

class UserEditPermissionCallback(
    private val activity: GSUserEditVMActivity,
    private val maxSelectNum: Int
) : UploadImageDialog.UploadCallBack {

    override fun onConfirm() {
        PermissionHelper.requestStoragePermission(activity) {
            activity.openAlbum(maxSelectNum)
        }
    }

    override fun onDelete() {
        PermissionHelper.requestCameraPermission(activity) {
            activity.dealHasPermissionsCamera()
        }
    }

    override fun cancel() {
    }
}
