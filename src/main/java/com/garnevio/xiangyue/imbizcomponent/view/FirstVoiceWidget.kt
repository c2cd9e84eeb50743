/*
 * Shows a horizontal list of ready-made voice clips fetched from the user API, plays or pauses
 * them on tap, and records a new voice clip and uploads it. Calling the widget as a function sets
 * the title and loads the list through viewScope on the main thread. Taps on list rows go through
 * a permission request before dealHasPermissions toggles playback by the item's status. Pressing
 * the record button stops all playback and notifies listener; when recording ends, the file path
 * goes to imageUploadDataSource, whose result LiveData feeds onFinishData and then
 * mFileUploadListener. The list is shared with the adapter, so each change to it is followed by a
 * notify call.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d.app.core.base.utils.AppContext
import app.ui.dialog.RmTipsDialog
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.upload.ImageUploadDataSource
import app.common.util.AudioPlayer
import app.common.util.PermissionHelper
import app.common.util.createExceptionHandler
import app.common.util.createScope
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.adapter.ChatVoiceForFirstAdapter
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import app.finance.GSUserApi
import app.net.result.Resource
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import app.base.CustomClickableSpan
import com.garnevio.xiangyue.rmbasecomponent.span.SpanTextView
import app.storage.StoragePaths
import app.device.AccountUtils
import app.device.AppDirs
import app.device.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import app.chat.voice.VoiceUploadCallback
import org.koin.java.KoinJavaComponent.inject
import java.io.File

/**
 * The host context must be a ComponentActivity, since init casts it to observe upload results; row
 * taps and the record permission prompt also need a FragmentActivity, or they do nothing.
 */
class FirstVoiceWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int=0):
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    private val jumpService: SGJumpService by inject(SGJumpService::class.java)
    /**
     * Cancelled on detach and recreated on attach.
     */
    private var viewScope: CoroutineScope = createScope(Dispatchers.Main.immediate)
    /**
     * Assigned in init before anything reads it; its result LiveData is observed with the host
     * activity as lifecycle owner.
     */
    var imageUploadDataSource: ImageUploadDataSource
    /**
     * Shared with chatVoiceForFirstAdapter by reference, so it is changed in place and never
     * reassigned.
     */
    var list = mutableListOf<ChatVoice>()
    private lateinit var chatVoiceForFirstAdapter: ChatVoiceForFirstAdapter
    //录音文件路径
    var realFilePath = ""
    interface FinishDataListener {
        fun onDataReady(filePath: String, url: String, isPovo: String)

        fun onFinish()
    }

    init {
        setBackgroundResource(R.color.color_f5f5f7)
        View.inflate(context,R.layout.item_first_voice,this)
        //遮罩拦截点击
        findViewById<View>(R.id.view_mask).clicks().subscribe{}
        val label = findViewById<SpanTextView>(R.id.tv_empty)
        label.text = clickAble()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        chatVoiceForFirstAdapter= ChatVoiceForFirstAdapter(context,list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = chatVoiceForFirstAdapter
        // needDeal true means a row tap that toggles playback at position; the permission request
        // runs first.
        chatVoiceForFirstAdapter.setListener(object : ChatVoiceForFirstAdapter.OnChatVoiceListener {
            override fun onTogglePlay(needDeal: Boolean, position: Int) {
                requestPermissionsNew(needDeal, position)
            }

        })
        imageUploadDataSource = ImageUploadDataSource()
        imageUploadDataSource.resultLiveData.observe((context as ComponentActivity)){
            onFinishData(it)
        }

        //录音按钮
        findViewById<AudioRecorderButton>(R.id.voice_input_button).setOnTouchListener { v, event -> onVoiceTouch(
            v, event
        )}
        //录音按钮完成
        findViewById<AudioRecorderButton>(R.id.voice_input_button).setAudioFinishRecorderListener {
                secondTime, filePath ->
            onRecordFinished(secondTime, filePath)
        }
        realFilePath = ""
    }

    /**
     * Initialized after the init block, since property initializers and init run in declaration
     * order; it receives upload results from onFinishData.
     */
    private val mFileUploadListener = VoiceUploadCallback(this,context)

    var tipDialogForPermission : RmTipsDialog?= null
    /**
     * Whole seconds of the last recording, truncated from the recorder's float, e.g. 3.9 becomes
     * 3.
     */
    var audioDuration: Int = 0



    fun getChatVoices(){
        // Runs on viewScope, so a pending load is dropped if the view detaches; the network call
        // runs on IO and the result is handled on main.
        viewScope.launch(createExceptionHandler()) {
            val gsUserApiResult = withContext(Dispatchers.IO) { userApi.getChatVoiceList(2) }
            val data = gsUserApiResult.data
            // A null payload leaves the list and visibility as they were; otherwise the list is
            // rebuilt, and a null or empty cardList shows the create-voice label instead of the
            // list.
            if (data!=null){
                list.clear()
                if ((data.cardList?.size ?: 0)>0){
                    data.cardList?.let { list.addAll(it) }
                    findViewById<SpanTextView>(R.id.tv_empty).visibility  =View.INVISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                }else{
                    findViewById<SpanTextView>(R.id.tv_empty).visibility  =View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.INVISIBLE
                }
                chatVoiceForFirstAdapter.notifyDataSetChanged()

            }


        }

    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A scope cancelled in onDetachedFromWindow cannot launch again, so a fresh one is made
        // when the view comes back.
        if (!viewScope.isActive) {
            viewScope = createScope(Dispatchers.Main.immediate)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScope.cancel()
        // Any recording in progress is ended when the view leaves the window.
        findViewById<AudioRecorderButton>(R.id.voice_input_button)?.finishRecording()

    }

    private fun onVoiceTouch(v: View, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                // -1 matches no index, so every clip is set to status 2 and playback stops before
                // recording starts.
                resetAll(-1)
                listener?.onFinish()
                // needDeal false makes dealHasPermissions do nothing, so this only asks for record
                // and storage permission.
                requestPermissionsNew(false, 0)
            }
        }
        // Returning false leaves the event to the button's own touch handling.
        return false

    }

    private fun onRecordFinished(secondTime: Float, filePath: String) {
        Logger2.d("KK", "语音发送成功$secondTime + $filePath")
        audioDuration = secondTime.toInt()
        realFilePath = filePath
        // An empty path skips the upload and only shows a toast asking to record again.
        if (realFilePath.isNotEmpty()){
            imageUploadDataSource.upload(realFilePath)
            return
        }
        ToastUtils.show("语音文件有误，请重新录制")

    }

    /**
     * The mask covers the widget and swallows clicks, so a visible mask means disabled.
     */
    fun setEnable(enable:Boolean){
        if (enable){
            findViewById<View>(R.id.view_mask).visibility = View.GONE
        }else{
            findViewById<View>(R.id.view_mask).visibility = View.VISIBLE
        }
    }

    private fun clickAble(): CharSequence {
        val alert = SpannableStringBuilder("暂无搭讪语音，")
        val goCreate = SpannableString("点击前往创建 >")
        val goCreateSpan = CustomClickableSpan()
        goCreateSpan.textColor = context.resources.getColor(R.color.color_main)
        goCreateSpan.withUnderLine =false
        goCreateSpan.clickAction = {
            jumpService.jumpToChatVoice()
        }
        // The span covers the whole link text but not the leading notice; clicking it opens the
        // chat voice screen through jumpService.
        goCreate.setSpan(goCreateSpan,0,goCreate.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        alert.append(goCreate)
        return alert
    }

    //停止播放，除 without 外的语音都重置为未播放状态
    fun resetAll(without: Int) {
        AudioPlayer.stop()
        // E.g. without = 1 with three clips sets items 0 and 2 to status 2 and leaves item 1 as it
        // was; the whole list is then redrawn.
        list.forEachIndexed{
            index, chatVoice ->
            if (index!=without){
                chatVoice.status = 2
            }
        }
        chatVoiceForFirstAdapter.notifyDataSetChanged()

    }

    /** [resetAll], as the voice upload calls it. */
    fun resetOtherStatuses(without: Int) = resetAll(without)

    //结束录音并停掉播放
    fun onPause(){
        findViewById<AudioRecorderButton>(R.id.voice_input_button)?.finishRecording()
        resetAll(-1)

    }

    /**
     *按 type 设置标题（1 或 2），然后加载语音列表
     */
    operator fun invoke(type:Int){
        val from = LayoutInflater.from(context)
        // Types other than 1 and 2 keep the layout's title and still load the list.
        if (type==1){
            findViewById<TextView>(R.id.tv_title).text ="搭讪第一条消息只能发送语音"
        }else if (type ==2){
            findViewById<TextView>(R.id.tv_title).text ="发送语音一键搭讪吧～"
        }
        getChatVoices()

    }



    private fun requestPermissionsNew(needDeal:Boolean, position:Int){
        // Without a FragmentActivity host no permission is asked and the callback never runs.
        val activity = context as? FragmentActivity
        if (activity!=null){
            PermissionHelper.requestRecordAndStoragePermission(
                activity){
                dealHasPermissions(needDeal, position)
            }
        }
    }

    private fun dealHasPermissions(needDeal:Boolean, position:Int){
        if (needDeal){
            // position comes from the adapter and indexes list directly.
            var item = list[position]
            // Status 100 is treated as playing: a tap pauses and marks it 2; any other status
            // starts playback and marks it 100.
            if (item.status==100){
                AudioPlayer.pause()
                item.status = 2
            }else{
                // When AccountUtils.isUrl holds, the clip plays from the path toLocal maps it to;
                // otherwise a download is queued and the url is passed to the player as is. In
                // both branches the callback resets the item to 2 and refreshes its row.
                if (AccountUtils.isUrl(item.url)){
                    AudioPlayer.play(AccountUtils.toLocal(item.url)){
                        item.status = 2
                        chatVoiceForFirstAdapter.notifyItemChanged(position)
                    }
                }else{
                    downLoadAudio(item)
                    AudioPlayer.play(item.url){
                        item.status = 2
                        chatVoiceForFirstAdapter.notifyItemChanged(position)
                    }
                }
                item.status = 100
            }
            // Redraws the tapped row so it shows the new status.
            chatVoiceForFirstAdapter.notifyItemChanged(position)
        }
    }

    //下载文件
    private fun downLoadAudio(data:ChatVoice) {
        // The target file is named by AccountUtils.getFileName under the audio folder of the
        // storage root; DownloadManager writes it in the background and nothing here waits for it.
        val downloadFolder = StoragePaths.getRootPath() + "/audio/" + AppDirs.folderName
        val manager = AppContext.get().getSystemService(Context.DOWNLOAD_SERVICE)
            as DownloadManager

        val request = DownloadManager.Request(Uri.parse(data.url))
        val file = File(downloadFolder,AccountUtils.getFileName(data.url))
        request.setDestinationUri(Uri.fromFile(file))
        manager.enqueue(request)

    }



    private fun onFinishData(result: Resource<String>?){
        // A successful result with a non-empty url goes to onSuccess; an empty url also shows the
        // re-record toast before onFailure; a null or failed result goes straight to onFailure
        // without a toast.
        if (result != null && result.status == Status.SUCCESS){
            val url = result.data
            if (!url.isNullOrEmpty()){
                mFileUploadListener.onSuccess(url)
            }else{
                ToastUtils.show("语音文件有误，请重新录制")
                mFileUploadListener.onFailure()
            }
        }else{
            mFileUploadListener.onFailure()
        }
    }
    /**
     * Its onFinish is called each time the record button is pressed down.
     */
    var listener:FinishDataListener? = null
}
