/*
 * Maps the two buttons of the upload-image dialog to permission requests. Confirm asks for storage
 * access and then takes the album path, delete asks for camera access and then takes the camera
 * path, and cancel does nothing.
 */
package user.album.select

import app.common.util.PermissionHelper
import torvaria.view.dialog.UploadImageDialog
import com.garnevio.xiangyue.torvaria.view.edit.ConfirmPersonImageVMActivity

class PermissionCallback(private val activity: ConfirmPersonImageVMActivity) : UploadImageDialog.UploadCallBack {
    
    override fun onConfirm() {
        PermissionHelper.requestStoragePermission(activity) {
            ConfirmPersonImageVMActivity.dealHasPermissionsAlbum(activity)
        }
    }
    
    override fun onDelete() {
        PermissionHelper.requestCameraPermission(activity) {
            ConfirmPersonImageVMActivity.dealHasPermissionsCamera(activity)
        }
    }
    
    override fun cancel() {
    }
}
