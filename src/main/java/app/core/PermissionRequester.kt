/*
 * Upload-dialog callback bound to MainActivity that maps the dialog's two actions to permission
 * requests. Confirm requests storage permission and then opens the album path. Delete requests
 * camera permission and then opens the camera path. Cancel does nothing. Each action first lets
 * PatchProxy replace its body.
 */
package app.core

import app.common.util.PermissionHelper
import torvaria.view.dialog.UploadImageDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.MainActivity

/**
 * 权限请求
 */
class PermissionRequester(@JvmField val activity: MainActivity) : UploadImageDialog.UploadCallBack {
    override fun onConfirm() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11062, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            return
        }
        // The album handler runs only from PermissionHelper's callback, and so only after storage
        // permission has been obtained.
        PermissionHelper
            .requestStoragePermission(activity) { activity.dealHasPermissionsAlbum() }
    }

    override fun onDelete() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11063, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            return
        }
        // Likewise, the camera handler waits for the camera permission callback.
        PermissionHelper
            .requestCameraPermission(activity) { activity.dealHasPermissionsCamera() }
    }

    override fun cancel() = Unit

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
