/*
 * Routes the upload-image dialog's choices to permission requests. Confirm asks for storage and
 * continues to album handling, while delete asks for the camera and continues to camera handling.
 */
package app.blog.picadapter

import torvaria.view.dialog.UploadImageDialog
import app.common.util.PermissionHelper
import com.garnevio.xiangyue.torvaria.view.blog.MicroblogEditVMActivity

class PermissionCallback(val activity: MicroblogEditVMActivity) : UploadImageDialog.UploadCallBack{

    override fun onConfirm() {
        // The album step is passed to PermissionHelper as a callback, not called directly.
        PermissionHelper.requestStoragePermission(activity) {
            MicroblogEditVMActivity.callDealHasPermissionsAlbum(activity)
        }
    }

    override fun onDelete() {
        PermissionHelper.requestCameraPermission(activity) {
            MicroblogEditVMActivity.callDealHasPermissionsCamera(activity)
        }
    }

    /**
     * Cancelling requires no action.
     */
    override fun cancel() {

    }

}
