/*
 * Takes the upload dialog's result on behalf of a VideoPreviewFragment. Both outcomes clear the
 * host's uploading flag and dismiss its wait dialog. A non-blank id is forwarded to the submit
 * call that matches the host's pageType, and anything else falls through to the failure toast.
 */
package upload.impl

import app.device.ToastUtils
import app.upload.UploadDialogFragment
import app.log.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UploadResultCallback(private val host: VideoPreviewFragment) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(videoId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoId), this, changeQuickRedirect, false, 5170, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // These steps run before the id check, so a blank id runs them twice through onFailure.
        host.setUploading(false)
        host.waitUploadDialog.dismiss()
        // For example, an id of "" or "   " counts as a failed upload.
        if (videoId == null || videoId.isBlank()) {
            onFailure()
            return
        }

        Logger2.log("devlog", "上传视频$videoId")
        // A pageType of 1 calls uploadVideo, and any other value calls uploadCertVideo.
        if (host.pageType == 1) {
            host.uploadVideo(videoId)
        }else {
            host.uploadCertVideo(videoId)
        }

    }

    override fun onFailure() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5171, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        host.setUploading(false)
        // Shows an upload-failed toast.
        ToastUtils.show("上传失败")
        host.waitUploadDialog.dismiss()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
