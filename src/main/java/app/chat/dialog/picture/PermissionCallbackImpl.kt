/*
 * Maps the upload-image dialog's choices to permission requests. onConfirm asks for storage
 * permission with an AlbumPermissionAction, onDelete asks for camera permission with a
 * CameraPermissionAction, and cancel does nothing. Both actions wrap the same activity passed to
 * this callback, so the follow-up call goes to that activity.
 */
package app.chat.dialog.picture

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.common.util.PermissionHelper
import com.garnevio.xiangyue.torvaria.view.chat.view.picture.GSUserChatPictureActivity
import torvaria.view.dialog.UploadImageDialog

/**
 * 上传图片弹窗选择回调，按选择申请相册或相机权限
 *
 */
class PermissionCallbackImpl constructor(private val activity: GSUserChatPictureActivity) :
    UploadImageDialog.UploadCallBack {
    override fun onConfirm() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect,false,3234,arrayOf<Class<*>>(),Void::class.java).isSupported)
            return
        // The confirm choice leads to the album path, through storage permission.
        PermissionHelper.requestStoragePermission(activity, AlbumPermissionAction(activity))
    }

    override fun onDelete() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect,false,3235,arrayOf<Class<*>>(),Void::class.java).isSupported)
            return
        // Despite its name, onDelete is the camera choice here; nothing is deleted.
        PermissionHelper.requestCameraPermission(
            activity,
            CameraPermissionAction(activity)
        )
    }

    override fun cancel() {

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
