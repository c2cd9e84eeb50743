/*
 * Receives the outcome of an upload for the chat picture activity. Both outcomes clear the
 * activity's uploading flag and dismiss its waitUploadDialog. A success with a non-blank url is
 * forwarded to uploadChatPic. A failure, or a null or blank url, shows the toast "上传失败" (upload
 * failed).
 */
package app.chat.dialog.picture

import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.torvaria.view.chat.view.picture.GSUserChatPictureActivity

/**
 * 上传结果监听
 *
 */
class UploadResultHandler constructor(private val activity: GSUserChatPictureActivity): UploadDialogFragment.UploadDialogListener {
    override fun onFailure() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect,false,3230,arrayOf<Class<*>>(),Void::class.java).isSupported)
            return
        activity.uploading = false
        ToastUtils.showToast("上传失败")
        activity.waitUploadDialog.dismiss()
    }

    override fun onSuccess(url: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url),this, changeQuickRedirect,false,3229,arrayOf<Class<*>>(String::class.java),Void::class.java).isSupported)
            return
        activity.uploading = false
        activity.waitUploadDialog.dismiss()
        // A null or blank url counts as failure. onFailure then resets the flag and dismisses
        // waitUploadDialog again before showing the toast.
        if (url == null || url.isBlank()) {
            onFailure()
            return
        }
        activity.uploadChatPic(url)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
