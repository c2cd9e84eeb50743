/*
 * Shows the signed-in user's chat videos in a two-column grid and lets them add or remove videos,
 * with the server as the source of the list. An add tap opens the size-limit dialog, which checks
 * the five-video cap and storage permission before opening the picker. A picked video must pass
 * the portrait check, is compressed by FFmpeg under the size limit, and is uploaded through
 * ImageUploadDataSource; the hosted url is then registered with uploadChatVideo and the list is
 * reloaded. piclist is the adapter's backing list, isUploading and waitUploadDialog guard a single
 * upload at a time, and the shared ChatVideoState flags let other screens request a reload or a
 * removal when this screen resumes.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.ui.dialog.VideoUploadDialog
import com.garnevio.xiangyue.commoncomponent.dialog.WaitUploadDialog
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.upload.ImageUploadDataSource
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatVideo
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.UpLoadChat
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_PEND
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_RUNNING
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS
import app.video.compress.FFmpegCompressor
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import image.compress.CompressFailed
import image.compress.PicSuccessResult
import com.garnevio.xiangyue.rmbasecomponent.picselector.selectImages
import com.garnevio.xiangyue.torvaria.R
import app.chat.voice.adapter.ChatVideoAdapter
import app.chat.video.VideoAddErrorHandler
import app.chat.video.VideoDeleteErrorHandler
import app.chat.video.VideoItemClickListener
import app.chat.video.VideoUploadCallback
import app.common.util.PermissionHelper
import com.garnevio.xiangyue.commoncomponent.utils.VideoInfoUtil as VideoMetaUtil
import app.common.util.createExceptionHandler
import app.device.PrefStore
import app.device.ToastUtils
import app.flow.ext.observe
import app.common.user.UserManager
import app.rx.model.ChatVideoState
import app.rx.view.RxViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.math.RoundingMode
import java.text.DecimalFormat

@Route(path = "/user/chat/video")
class GSUserChatVideoAcitivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_video
    }

    /**
     * Lazy because a ViewStub can be inflated only once; the first access, in initView, inflates
     * it and later reads reuse the same view.
     */
    private val emptyView by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }

    private val jumpService: SGJumpService by inject()
    private val userApi: GSUserApi by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)

    // defaults to 4 MB
    private var videoMaxSize = PrefStore.common.get(PrefStore.PrefKeys.uploadVideoMaxSize, 4194304L)

    /**
     * Assigned in initRecycleView, so onDestroy and the list loaders depend on initView having run
     * in onCreate.
     */
    lateinit var ChatVideoAdapter: ChatVideoAdapter
    /**
     * The adapter holds this same list object, so it is changed in place with clear, addAll and
     * remove and is never reassigned; each change is followed by a notify call.
     */
    var piclist: MutableList<ChatVideo> = mutableListOf()
    /**
     * Read once when the activity is built; it is 0 when no user is signed in.
     */
    val uid = UserManager.loginLiveData.value?.uid?:0
    lateinit var waitUploadDialog: WaitUploadDialog
    /**
     * Set to true by dealUploadVideo before compression starts and back to false when compression
     * fails or when setUploading is called.
     */
    var isUploading = false

    var imageUploadDataSource = ImageUploadDataSource()

    private val mFileUploadListener: VideoUploadCallback = VideoUploadCallback(this)

    /** The videos shown, for the tapped one's list (VideoItemClickListener). */
    fun getVideoList(): List<ChatVideo> = piclist

    /** The upload's wait dialog, flag and result, as VideoUploadCallback reaches them. */
    fun getUploadDialog(): WaitUploadDialog = waitUploadDialog

    /**
     * A Kotlin property named isUploading already gets the JVM setter setUploading, so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("updateUploading")
    fun setUploading(uploading: Boolean) {
        isUploading = uploading
    }

    /**
     * Entry point for the hosted url once the file upload has finished.
     */
    fun onVideoUploaded(url: String) = uploadChatVideo(url)

    companion object {
        // Exposes the private injected jump service to code outside the activity.
        fun getRouter(activity: GSUserChatVideoAcitivity): SGJumpService = activity.jumpService
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Only a non-empty first path moves on to the orientation check, CompressFailed shows a toast,
     * and any other result is ignored.
     */
    private fun dealHasPermissionsVideo() {
        selectImages(this, 5, 15) {
            when (it) {
                is PicSuccessResult -> {
                    if (it.firstPath.isNotEmpty()) {
                        duratureCheck(it.firstPath)
                    }
                }
                is CompressFailed -> {
                    ToastUtils.show(getString(R.string.pick_video_fail))
                }
                else -> {}
            }
        }
    }

    /**
     * Fetches on the IO dispatcher and updates the views back on the main thread. Null data leaves
     * the grid unchanged, an empty list shows the empty view and hides the tip, and a non-empty
     * list does the opposite and replaces piclist's contents.
     */
    private fun getChatVideo(){
        lifecycleScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) {
                userApi.getChatVideos()
            }

            if (result.isSuccess()) {

                var data = result.data
                if (data != null) {
                    if(data.size==0){
                        piclist.clear()
                        ChatVideoAdapter.notifyDataSetChanged()
                        emptyView.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    }else{
                        emptyView.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                        piclist.clear()
                        piclist.addAll(data)
                        ChatVideoAdapter.notifyDataSetChanged()
                    }

                }
            }  else{
                ToastUtils.showMessage(result.error_msg ?: getString(R.string.obtain_fail))
            }
        }

    }

    private fun initRecycleView() {
        // Called before the adapter is assigned, but the coroutine suspends at the IO switch, so
        // the adapter is set on the next lines before notifyDataSetChanged can run.
        getChatVideo()

        ChatVideoAdapter = ChatVideoAdapter(this, 5,piclist)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = ChatVideoAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        ChatVideoAdapter.setOnItemClickListener(VideoItemClickListener(this))
    }

    /**
     * The wait dialog is created first and cannot be cancelled, so an upload in progress can only
     * be closed by code.
     */
    private fun initView() {
        waitUploadDialog = WaitUploadDialog(this)
        waitUploadDialog.setCanceledOnTouchOutside(false)
        waitUploadDialog.setCancelable(false)
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.conversation_video)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = getString(R.string.add_conversation_video)
        emptyView.findViewById<TextView>(R.id.tv_empty_title).text = getString(R.string.conversation_video_none)
        // The image source is the drawable id written as a decimal string, and the image getter
        // below parses it back with toInt.
        val beginStr = "    <img src='${R.drawable.icon_tishi}'>"
        val endStr = "<font color=\"#999999\" size = '24px' font-weight ='400' line-height='39px'>    ${getString(R.string.conversation_video_tips)}</font>"
        val title = (beginStr + endStr)

        // the <img> source is a drawable resource id
        emptyView.findViewById<TextView>(R.id.tv_hint_one).text = Html.fromHtml(title,{
                source ->
            var id = source.toInt()
            // Html needs bounds on the drawable to draw it, so the intrinsic size is used.
            val drawable = resources.getDrawable(id, null)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        },null)

        initRecycleView()

        RxViews.clicks(findViewById<View>(R.id.include_iv_back)).subscribe { super.onBackPressed() }



        RxViews.clicks(findViewById<TextView>(R.id.tv_add_chat_video)).subscribe{

            // The label uses integer division first, then a double. The default 4194304 gives
            // 4096, then 4.0, shown as "4M". A limit of 5000000 gives 4882, then about 4.7676,
            // shown as "4.76M".
            val dialog = VideoUploadDialog.showDialog(this@GSUserChatVideoAcitivity,"${formatIntegral(videoMaxSize / 1024 / 1024.0)}M") {
                // The cap of five is checked when the dialog is confirmed, and the dialog is
                // dismissed in both branches.
                if (piclist.size >= 5) {
                    ToastUtils.showMessage(getString(R.string.conversation_video_more))
                }else{
                    PermissionHelper.requestStoragePermission(this@GSUserChatVideoAcitivity) {
                        dealHasPermissionsVideo()
                    }
                }
                it.dismiss()
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }

        // A null result or any status other than SUCCESS is reported to the listener as a failure.
        imageUploadDataSource.resultLiveData.observe(this) {  result ->
            if (result != null && result.status == Status.SUCCESS) {
                mFileUploadListener.onSuccess(result.data)
            }else{
                mFileUploadListener.onFailure()
            }

        }

    }

    private fun deleteChatVideo(position:Int){
        lifecycleScope.launch(VideoDeleteErrorHandler(this)) {
            val result = withContext(Dispatchers.IO) {
                userApi.deleteChat(ChatDel(uid,piclist[position].id))
            }

            if (result.dm_error==0) {
                piclist.removeAt(position)
                ChatVideoAdapter.notifyDataSetChanged()
                if(piclist.size == 0){
                    emptyView.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                }
            }   else{
                ToastUtils.showMessage(result.error_msg ?: getString(R.string.delete_fail))
            }
        }

    }

    /**
     * The "0.##" pattern with RoundingMode.DOWN keeps at most two decimals and drops trailing
     * zeros, so 4.767 becomes "4.76" and 4.0 becomes "4".
     */
    fun formatIntegral(number: Double): String {
        val format = DecimalFormat("0.##")
        format.roundingMode = RoundingMode.DOWN //舍弃多余的熟
        format.maximumFractionDigits = 2
        return format.format(number)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatVideoAdapter.destroyView()

    }

    /**
     * ChatVideoState is shared with other screens. A reload request is served once and then
     * cleared, and a deletePosition other than -1 removes that index from the grid, after which it
     * is reset to -1 as the "nothing to remove" value.
     */
    override fun onResume() {
        super.onResume()
        if (ChatVideoState.needRefresh){
            getChatVideo()
            ChatVideoState.needRefresh = false
        }
        if (ChatVideoState.deletePosition != -1) {
            piclist.remove(piclist[ChatVideoState.deletePosition])
            ChatVideoAdapter.notifyItemRemoved(ChatVideoState.deletePosition)
            ChatVideoState.deletePosition = -1
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun compressVideo(input: String){
        // The size limit is passed in megabytes as a float, 4.0 for the default. A successful
        // result uploads the compressed file's path, not the original input.
        FFmpegCompressor.createTask(this, input, videoMaxSize / 1024 / 1024f).careResult(input)
            .observe(this) {
                when (it) {
                    is FFM_SUCCESS -> imageUploadDataSource.uploadVideo(it.path)
                    is FFM_FAILED -> {
                        isUploading = false
                        waitUploadDialog.dismiss()
                        ToastUtils.showMessage(getString(R.string.upload_fail_retry))
                    }
                    is FFM_RUNNING -> {
                        // Progress text is shown only while an upload is active, so late progress
                        // after a failure does not touch the dismissed dialog.
                        if (isUploading) {
                            waitUploadDialog.setMessage(String.format(getString(R.string.video_uploading_progress), it.progress))
                        }
                    }
                    is FFM_PEND -> {
                        if (isUploading) {
                            waitUploadDialog.setMessage(String.format(getString(R.string.video_uploading_progress), 0))
                        }
                    }
                }
            }
    }

    /**
     * Allows only one upload at a time. The dialog is shown and the flag is set before compression
     * starts, so a second pick made meanwhile only gets the wait toast.
     */
    private fun dealUploadVideo(path: String) {
        if (isUploading) {
            ToastUtils.showMessage(getString(R.string.uploading_wait))
        } else {
            waitUploadDialog.show()
            isUploading = true

            compressVideo(path)
        }
    }

    /**
     * Only landscape videos are rejected, so a square video with equal width and height is
     * accepted.
     */
    private fun duratureCheck(path:String){
        val videoInfo = VideoMetaUtil.getVideoInfo(path)
        val videoWidth = videoInfo.width
        val videoHeight = videoInfo.height
        val duration = videoInfo.duration

        // only portrait videos are accepted
        if(videoHeight<videoWidth){
            ToastUtils.showMessage(getString(R.string.vertica_video_please))
            return
        }
        dealUploadVideo(path)
    }

    /**
     * The server reports success with dm_error 0. On success the list is reloaded so the new video
     * appears, and on failure the server's message is shown, or the default text when it is null.
     */
    fun uploadChatVideo(url:String){

        lifecycleScope.launch(VideoAddErrorHandler(this)) {
            val result = withContext(Dispatchers.IO) {
                userApi.upLoadChat(UpLoadChat(uid,url))
            }

            if (result.dm_error==0) {
                ToastUtils.showMessage(getString(R.string.upload_success_audit))
                getChatVideo()
            } else{
                ToastUtils.showMessage(result.error_msg ?: getString(R.string.upload_fail))
            }
        }
    }
}
