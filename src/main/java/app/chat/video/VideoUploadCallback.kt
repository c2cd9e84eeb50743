/*
 * Upload dialog listener for the video chat screen: each outcome clears the activity's uploading
 * flag and dismisses the dialog, and only a non-blank URL reaches onVideoUploaded.
 */
package app.chat.video

import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.video.GSUserChatVideoAcitivity

class VideoUploadCallback(private val activity: GSUserChatVideoAcitivity) : UploadDialogFragment.UploadDialogListener {
    override fun onSuccess(url: String?) {
        activity.setUploading(false)
        activity.getUploadDialog().dismiss()
        // 检查上传成功状态
        if (url.isNullOrBlank()) {
            // 上传失败，调用失败回调
            onFailure()
            return
        }
        activity.onVideoUploaded(url)
    }

    override fun onFailure() {
        activity.setUploading(false)
        ToastUtils.show(activity.getString(R.string.upload_fail))
        activity.getUploadDialog().dismiss()
    }
}
