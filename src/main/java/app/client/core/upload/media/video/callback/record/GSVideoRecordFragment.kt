/*
 * Shows a camera preview through an IStreamOperator and records audio and video from it into a
 * timestamped mp4 file. initViews first runs the permission flow. Once camera, microphone and
 * storage are all granted, startCamera fills the record config, sets up the engine and room on the
 * first preview, and starts the preview. Taps on iv_video then switch between startLocalMedia and
 * stopLocalMedia, gated by hasPreview and isRecording. VideoRecordEventHandler is built with this
 * fragment and reaches back through contentView, getStreamOperator and getFile. onDestroy leaves
 * the room and releases the operator.
 */
package app.client.core.upload.media.video.callback.record

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.storage.StoragePaths
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.permission.PermissionRequest
import app.log.Logger2
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import com.jakewharton.rxbinding3.view.clicks
import app.ui.base.BaseFragment
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.utils.stream.IStreamOperator
import com.garnevio.xiangyue.commoncomponent.utils.stream.zego.ZegoStreamManager
import com.garnevio.xiangyue.torvaria.R
import im.zego.zegoexpress.constants.ZegoDataRecordType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoDataRecordConfig
import kotlinx.android.synthetic.main.fragment_video_record.*
import upload.callback.UploadCallbackListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class GSVideoRecordFragment : BaseFragment() {

    companion object {
        const val TAG = "GSVideoRecordFragment"

        const val DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    }

    /**
     * Shared by two methods: startCamera sets its type and path, and takeVideo hands it to
     * startLocalMedia. It is always filled before recording, because a start tap needs hasPreview,
     * which startCamera sets only after filling it.
     */
    private val recordConfig = ZegoDataRecordConfig()

    private var streamOperator: IStreamOperator = ZegoStreamManager()
    private val roomId = "recordRoom"


    /**
     * Holds this fragment so recording events can update its view and read its operator and file.
     * createEnigne registers it before joining the room.
     */
    private var dataRecordListener = VideoRecordEventHandler(this)



    /**
     * Wall-clock milliseconds at the moment the latest recording started.
     */
    private var currentTime: Long = 0

    /**
     * Output file for the next recording. Each startCamera call replaces it with a new timestamped
     * path.
     */
    private var file: File? = null

    /**
     * True from a start tap until the next stop tap. The click handler reads it to choose between
     * starting and stopping.
     */
    var isRecording = false

    private var bigCanvas: ZegoCanvas? = null

    /**
     * Set once a preview is running. Until then every tap is ignored, and after it startCamera
     * skips engine setup.
     */
    var hasPreview = false

    var tipDialogForPermissionVideo: RmTipsDialog? = null

    lateinit var videoListener: UploadCallbackListener

    /** The page's view, which the recording's callbacks update. */
    val contentView: View?
        get() = view

    fun getStreamOperator(): IStreamOperator = streamOperator

    fun getFile(): File? = file

    /**
     * Initializes the operator and registers the listener, then joins roomId only when the current
     * user's profile is non-null. The cast to UserInfo fails if the user value is null or of
     * another type.
     */
    private fun createEnigne() {
        streamOperator.init()
        streamOperator.setRecordingListener(dataRecordListener)
        (UserManager.instance.value as UserInfo).profile?.let { user ->
            streamOperator.loginRoom(roomId, user)
        }
    }

    override fun getLayoutId(): Int =R.layout.fragment_video_record

    @SuppressLint("RestrictedApi")
    override fun initViews() {
        requestPermissionForPreview()
        iv_video.clicks()
                .subscribe {
                    if (hasPreview && !isRecording) {
                        iv_video.setImageResource(R.drawable.icon_video_stop)
                        tv_hint.text = "点击停止录制"
                        currentTime = System.currentTimeMillis()
                        // videoListener is lateinit, so it must be assigned before the first start
                        // tap or this line throws.
                        videoListener.onDismiss()
                        takeVideo()
                    } else if (hasPreview) {
                        iv_video.setImageResource(R.drawable.icon_video_start)
                        tv_hint.text = "点击开始录制"
                        streamOperator.stopLocalMedia()
                        isRecording = false
                    }
                }
    }

    /**
     * 处理权限
     */
    private fun requestPermissionForPreview() {
        // All four permissions must be held to go straight to the preview.
        if (PermissionChecker.hasPermissions(requireActivity(), Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dealHasPermissionsVideo()
        } else {
            // The flag is stored as true before the first system request. From then on, every call
            // without the permissions shows the dialog instead of asking again.
            if (PrefStore.common[PrefStore.PrefKeys.hasRefuseCamera, false]) {
                showPermissionsDialogVideo()
            } else {
                PrefStore.common.put(PrefStore.PrefKeys.hasRefuseCamera, value = true)
                requestPermissionsVideo()
            }
        }
    }

    /**
     * 处理权限结果
     */
    private fun handlePermissionResult(granted: Boolean?) {
        // A null result counts as a denial, just like false.
        if (granted == true) {
            dealHasPermissionsVideo()
        } else {
            showPermissionsDialogVideo()
        }
    }

    private fun ignoreError(e: Throwable) {
    }

    /**
     * 请求权限
     */
    private fun requestPermissionsVideo() {
        PermissionRequest(requireActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ handlePermissionResult(it) }, { ignoreError(it) })
    }


    /**
     * 有权限
     */
    private fun dealHasPermissionsVideo() {
        startCamera()
    }

    /**
     * 显示请求权限的弹框
     */
    private fun showPermissionsDialogVideo() {
        // The dialog is built once and reused. Later calls only show it again.
        if (tipDialogForPermissionVideo == null) {
            tipDialogForPermissionVideo = RmTipsDialog.CommonDialogBuilder.build(requireActivity(), text = "请开启APP相机和存储权限才能录制视频哦~",
                    negativeLabel = "取消", onNegativeClick = { dialog ->
                dialog.dismiss()
            }, positiveLabel = "去开启", onPositiveClick = { dialog ->
                dialog.dismiss()
                // 3: the permission can only be granted from the app's settings page
                if (PermissionChecker.checkPermissionState(requireActivity(), Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == 3) {
                    // Opens this app's details page in the system settings.
                    val settingPage = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    settingPage.data = Uri.fromParts("package", requireActivity().packageName, null)
                    startActivityForResult(settingPage, PermissionChecker.requestCode)
                } else {
                    requestPermissionsVideo()
                }
            })
        }
        tipDialogForPermissionVideo?.show()
    }


    @SuppressLint("RestrictedApi")
    private fun startCamera() {

        // Path is rootPath/video/XY, then the time as year-month-day-hour-minute-second-millis,
        // then .mp4. Millisecond precision keeps names distinct between calls.
        file = File(StoragePaths.rootPath + "/video/XY" + SimpleDateFormat(DATE_FORMAT,
                Locale.CHINA).format(System.currentTimeMillis()) + ".mp4")

        recordConfig.recordType = ZegoDataRecordType.AUDIO_AND_VIDEO
        recordConfig.filePath= file?.absolutePath

        // A repeated call keeps the engine and room from the first call and only replaces the
        // canvas and file path.
        if (!hasPreview) {
            createEnigne()
        }
        // A new canvas over the preview view is kept in bigCanvas and passed to startPreview.
        ZegoCanvas(preview).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
            backgroundColor = Color.parseColor("#313131")
        }.let {
            bigCanvas = it
        }
        bigCanvas?.let {
            streamOperator.startPreview(it)
        }
        hasPreview = true
    }

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    private fun takeVideo() {
        // The flag is set before media starts, so the next tap is handled as a stop.
        isRecording = true
        streamOperator.startLocalMedia(recordConfig)
    }


    override fun onDestroy() {
        super.onDestroy()
        Logger2.i(TAG, "onDestroy")
        // Leaves roomId first, then releases the operator with an empty completion callback.
        streamOperator.logoutRoom(roomId)
        streamOperator.release {  }
    }

}
