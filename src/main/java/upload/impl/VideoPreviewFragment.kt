/*
 * Plays a recorded video from the path supplied by videoListener and uploads it. Playback switches
 * between a cover image with a play icon and the VideoView. Confirm starts an upload through
 * UploadViewModel, whose resultLiveData results go to previewCallback as success or failure.
 * uploadCertVideo and uploadVideo each post a URL to GSUserApi on the IO dispatcher and call
 * videoListener.onUploadSuccess when dm_error is 0. videoListener must be assigned before
 * initViews runs.
 */
package upload.impl

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.repository.source.api.UpLoadChat
import com.garnevio.xiangyue.repository.source.api.UploadCertVideo
import app.ui.dialog.UploadWaitDialog
import app.upload.UploadViewModel
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import com.jakewharton.rxbinding3.view.clicks
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.finance.GSUserApi
import app.ui.base.BaseFragment
import app.net.result.Resource
import app.device.ToastUtils
import upload.callback.UploadCallbackListener
import kotlinx.android.synthetic.main.fragment_video_preview.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

class VideoPreviewFragment: BaseFragment() {
    /**
     * Created in initViews; startUpload shows it, and confirm clicks are only wired after it
     * exists.
     */
    lateinit var waitUploadDialog: UploadWaitDialog

    // 视频是否正在播放
    var isVideoReady = false
    /**
     * Set true by startUpload and cleared only through setUploading; while true, confirm taps only
     * show a toast.
     */
    private var isUploading = false
    /**
     * initViews reads getVideoPath at once, so an unset listener throws there.
     */
    lateinit var videoListener: UploadCallbackListener

    var uploadManager = UploadViewModel()

    /**
     * Resolved from Koin on first access, which happens inside one of the upload coroutines.
     */
    private val videoRepository by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)
    /**
     * Read once when the fragment is constructed; it is 0 when getUser returns null.
     */
    val userUid: Long = (UserManager.getInstance().getUser() as UserInfo?)?.uid ?: 0L
    var pageType = 1

    private val previewCallback = UploadResultCallback(this)


    override fun getLayoutId(): Int = R.layout.fragment_video_preview

    override fun initViews() {
        ImageLoadUtils.loadVideoCover(activity, videoListener.getVideoPath(), 2, 1, iv_videoview)
        iv_preview_video_state.clicks().subscribe { onPlayButtonClick() }
        videoview.clicks().subscribe { onPreviewClick() }
        bt_reset.clicks().subscribe { onResetClick() }
        videoview.setOnCompletionListener { onVideoCompleted(it) }
        bt_comfirm.clicks().subscribe { onConfirmClick() }

        waitUploadDialog = UploadWaitDialog(requireContext())
        // The hasObservers check stops a repeated initViews on the same uploadManager from
        // registering a second observer, which would deliver each result twice.
        if (!uploadManager.resultLiveData.hasObservers()) uploadManager.resultLiveData.observe(this) {
            onUploadResult(it as Resource<String?>?)
        }
    }

    override fun onViewDestroyed() {}

    /**
     * The only way shown to clear the flag that startUpload sets, so later confirm taps can upload
     * again.
     */
    fun setUploading(uploading: Boolean) {
        isUploading = uploading
    }

    private fun onPreviewClick() {
        // Only pauses while playing and the VideoView reports it can pause; otherwise the tap does
        // nothing.
        if (isVideoReady && videoview.canPause()) {
            iv_preview_video_state.visibility = View.VISIBLE
            iv_videoview.visibility = View.VISIBLE
            iv_preview_video_state.setImageResource(R.drawable.icon_video_preview_start)
            videoview.pause()
            isVideoReady = false
        }
    }

    private fun onResetClick() {
        videoListener.onReset()
    }

    private fun onPlayButtonClick() {
        if (!isVideoReady){
            // The path is set on every play tap, so playback starts again from the beginning
            // rather than resuming.
            videoview.setVideoPath(videoListener.getVideoPath())
            iv_preview_video_state.visibility = View.GONE
            iv_videoview.visibility = View.GONE
            isVideoReady = true
            videoview.start()
        }
    }

    /**
     * Puts the view back in the stopped state, so the next play tap reloads the video.
     */
    private fun onVideoCompleted(player: MediaPlayer?) {
        iv_preview_video_state.visibility = View.VISIBLE
        iv_videoview.visibility = View.VISIBLE
        iv_preview_video_state.setImageResource(R.drawable.icon_video_preview_start)

        videoview.pause()

        isVideoReady = false
    }

    private fun onConfirmClick() {
        startUpload()
    }

    private fun onUploadResult(resource: Resource<String?>?) {
        // A null resource or any status other than SUCCESS is treated as a failure.
        if (resource != null && resource.status == Status.SUCCESS) {
            previewCallback.onSuccess(resource.data)
        } else {
            previewCallback.onFailure()
        }
    }

    private fun startUpload(){
        // The first tap shows the dialog, sets the flag and starts the upload; a second tap before
        // setUploading(false) only shows the toast.
        if (isUploading) {
            ToastUtils.show("数据上传中，请稍等")
            return
        }
        waitUploadDialog.show()
        isUploading = true
        uploadManager.uploadAudio(videoListener.getVideoPath())
    }

    /**
     * Sends the URL as an UploadCertVideo request; a nonzero dm_error shows the failure toast and
     * leaves the listener uncalled.
     */
    fun uploadCertVideo(url: String) {
        // A thrown error from the request shows the failure toast and does not call onUploadSuccess.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("上传失败") }) {
            val result = withContext(Dispatchers.IO) {
                videoRepository.uploadCertVideo(UploadCertVideo(url))
            }
            if (result.dm_error == 0){
                ToastUtils.show("上传成功")
                videoListener.onUploadSuccess()
            } else{
                ToastUtils.show("上传失败")
            }
        }
    }

    /**
     * Same flow as uploadCertVideo, but it sends userUid with the URL, which is 0 when no user was
     * present at construction.
     */
    fun uploadVideo(url: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("上传失败") }) {
            val result = withContext(Dispatchers.IO) {
                videoRepository.upLoadChat(UpLoadChat(userUid, url))
            }
            if (result.dm_error == 0){
                ToastUtils.show("上传成功")
                videoListener.onUploadSuccess()
            } else {
                ToastUtils.show("上传失败")
            }
        }
    }
}
