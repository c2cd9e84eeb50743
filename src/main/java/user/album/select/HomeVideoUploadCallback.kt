/*
 * Handles the result of uploading the home-page video. A non-blank URL is logged, enables video
 * upload, is stored in the view model and is shown as a successful upload in the album adapter. A
 * null or blank result is handled like a failure.
 */
package user.album.select

import app.device.ToastUtils
import app.upload.UploadDialogFragment
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMActivity
import app.log.Logger2

class HomeVideoUploadCallback(
    private val activity: GSUserEditVMActivity
) : UploadDialogFragment.UploadDialogListener {

    override fun onSuccess(result: String?) {
        if (result.isNullOrBlank()) {
            onFailure()
            return
        }
        Logger2.info("rowan", "主页视频上传$result")
        activity.setShowVideoUpload(true)
        activity.getViewModel().setVideoUrl(result)
        activity.getAlbumAdapter()?.setVideoCompressUploadState(
            VideoState.UploadSuccess(result)
        )
    }

    override fun onFailure() {
        ToastUtils.show(activity.getString(R.string.upload_fail))
        // The adapter may be absent; then only the toast is shown.
        activity.getAlbumAdapter()?.setVideoCompressUploadState(
            VideoState.VideoStateFailed.instance
        )
    }
}
