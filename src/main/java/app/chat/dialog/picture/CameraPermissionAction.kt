/*
 * A zero-argument callback that PermissionCallbackImpl hands to
 * PermissionHelper.requestCameraPermission. When invoked, it calls
 * GSUserChatPictureActivity.requestCameraPermission with the activity it was built with.
 */
package app.chat.dialog.picture

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.torvaria.view.chat.view.picture.GSUserChatPictureActivity

/**
 * 相机权限申请回掉
 *
 */
class CameraPermissionAction constructor(private val activity: GSUserChatPictureActivity) :
    Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect,false,3232,arrayOf<Class<*>>(),Void::class.java).isSupported)
            return
        GSUserChatPictureActivity.requestCameraPermission(activity)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
