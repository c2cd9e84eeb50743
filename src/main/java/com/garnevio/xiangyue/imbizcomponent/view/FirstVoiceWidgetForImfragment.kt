/*
 * A ConstraintLayout panel for recording a new voice message or playing one of a horizontal list
 * of preset voice items loaded from the user API. Pressing the record button stops all playback,
 * notifies the listener and asks for record and storage permission. The button's finish callback
 * passes the recorded file and its duration to the listener. Tapping a list item goes through the
 * same permission request and then toggles that item between playing (100) and stopped (2). The
 * coroutine scope is cancelled on detach and rebuilt on attach, so fetches started while detached
 * never run.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.AccountUtils
import app.device.AppDirs
import app.device.ToastUtils
import app.base.CustomClickableSpan
import app.storage.StoragePaths
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.util.AudioPlayer
import app.common.util.PermissionHelper
import app.common.util.createExceptionHandler
import app.common.util.createScope
import d.app.core.base.utils.AppContext
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.adapter.ChatVoiceForFirstAdapter
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import app.finance.GSUserApi
import java.io.File
import kotlinx.android.synthetic.main.item_first_voice.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import org.koin.java.KoinJavaComponent.inject

class FirstVoiceWidgetForImfragment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both services are resolved lazily from Koin on first use.
     */
    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    private val jumpService: SGJumpService by inject(SGJumpService::class.java)
    /**
     * Kept as a var because onAttachedToWindow replaces it once onDetachedFromWindow has cancelled
     * it.
     */
    private var viewScope = createScope(Dispatchers.Main.immediate)
    private lateinit var chatVoiceForFirstAdapter: ChatVoiceForFirstAdapter
    /**
     * The adapter is built with this list, so getChatVoices and resetAll change it in place and
     * then notify the adapter.
     */
    var list = mutableListOf<ChatVoice>()
    private var audioDuration = 0
    var listener: FinishDataListener? = null
    private var realFilePath = ""
    interface FinishDataListener {
        fun onRecordStart()
        fun onRecordFinish(filePath: String, duration: String)
        fun onSendVoice(filePath: String, duration: String, text: String, size: Long)
    }

    init {
        setBackgroundResource(R.color.color_f5f5f7)
        inflate(context, R.layout.item_first_voice, this)
        // The mask only swallows clicks so the views beneath it stay inactive.
        view_mask.clicks().subscribe {

        }
        tv_empty.text = clickAble()
        recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        chatVoiceForFirstAdapter = ChatVoiceForFirstAdapter(context, list)
        recycler_view.adapter = chatVoiceForFirstAdapter
        chatVoiceForFirstAdapter.setPlayCallback { needDeal, position ->
            requestPermissionsNew(needDeal, position)
        }
        // Returning false leaves the event unconsumed, so the button still handles the touch
        // itself.
        voice_input_button.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // An index of -1 matches no item, so every item is marked stopped.
                resetAll(-1)
                listener?.onRecordStart()
                // With needDeal false, dealHasPermissions returns at once, so this call only
                // ensures permission is granted before recording.
                requestPermissionsNew(false, 0)
            }
            false
        }

        voice_input_button.setAudioFinishRecorderListener { seconds, filePath ->
            Logger2.d("KK", "语音发送成功${seconds} + ${filePath}")
            audioDuration = seconds.toInt()
            realFilePath = filePath
            // If the path is empty, the listener is not told and a toast is shown instead.
            if (realFilePath.isNotEmpty()) {
                resetAll(-1)
                listener?.onRecordFinish(realFilePath, audioDuration.toString())
            } else {
                ToastUtils.show("语音文件有误，请重新录制")
            }
        }

        realFilePath = ""

    }

    /**
     * Builds the empty-state text, where only the appended second part carries the clickable span
     * that opens the voice creation screen.
     */
    private fun clickAble(): CharSequence {
        val builder = SpannableStringBuilder("暂无搭讪语音，")
        val string = SpannableString("点击前往创建 >")
        var span = CustomClickableSpan().apply {
            textColor = resources.getColor(R.color.color_main)
            withUnderLine = false
            clickAction = {
                jumpService.jumpToChatVoice()
            }
        }
        string.setSpan(span, 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return builder.append(string)
    }

    /**
     * Loads the list on IO with argument 2 and applies it on the main thread. A null data field
     * leaves the list and views unchanged. A null cardList counts as size 0 and shows the empty
     * text.
     */
    fun getChatVoices() {
        viewScope.launch(createExceptionHandler()) {
            val response = withContext(Dispatchers.IO) { userApi.getChatVoiceList(2) }
            response.data?.let {
                list.clear()
                val size = it.cardList?.size ?: 0
                if (size > 0) {
                    it.cardList?.let { cards -> list.addAll(cards) }
                    tv_empty.visibility = View.INVISIBLE
                    recycler_view.visibility = View.VISIBLE
                } else {
                    tv_empty.visibility = View.VISIBLE
                    recycler_view.visibility = View.INVISIBLE
                }

               chatVoiceForFirstAdapter.notifyDataSetChanged()

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A scope cancelled by an earlier detach cannot launch again, so a fresh one is made.
        if (!viewScope.isActive) {
            viewScope = createScope(Dispatchers.Main.immediate)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling drops any fetch still in flight, and any recording in progress is finished as
        // well.
        viewScope.cancel()
        voice_input_button?.finishRecording()
    }

    /**
     * A visible mask takes all clicks, which blocks both the list and the record button.
     */
    fun setEnable(enable: Boolean) {
        if (enable) {
            view_mask.visibility = View.GONE
        } else {
            view_mask.visibility = View.VISIBLE
        }

    }

    /**
     * Playback is reset for all items, but the item at index without keeps its status. For
     * example, resetAll(3) marks every item except the one at index 3 as stopped.
     */
    fun resetAll(without: Int) {
        AudioPlayer.reset()
        // Status 2 marks a voice item as stopped.
        list.forEachIndexed { index, chatVoice ->
            if (index != without) chatVoice.status = 2
        }
        chatVoiceForFirstAdapter.notifyDataSetChanged()
    }

    /**
     * Finishes any recording and stops every item.
     */
    fun onPause() {
        voice_input_button?.finishRecording()
        resetAll(-1)
    }


    /**
     * Types 1 and 2 each set their own title, any other value keeps the current title, and every
     * call reloads the list.
     */
    operator fun invoke(type: Int) {
        val inflater = LayoutInflater.from(context)
        when (type) {
            1 -> {
                tv_title.text = "搭讪第一条消息只能发送语音"
            }
            2 -> {
                tv_title.text = "发送语音一键搭讪吧～"
            }
        }

        getChatVoices()
    }


    private fun requestPermissionsNew(needDeal: Boolean, position: Int) {
        // If the context is not a FragmentActivity, nothing happens: no permission prompt and no
        // playback.
        val activity: FragmentActivity = context as? FragmentActivity ?: return
        PermissionHelper.requestRecordAndStoragePermission(activity) {
            dealHasPermissions(needDeal, position)
        }
    }

    private fun dealHasPermissions(needDeal: Boolean, position: Int) {
        if (!needDeal) {
            return
        }

        // The position comes from the adapter callback and must be a valid index into list.
        val item = list[position]
        // Status 100 marks the item as playing, 2 as stopped.
        if (item.status == 100) {
            AudioPlayer.stop()
            item.status = 2
        } else {

            // A cached item plays from its local path. Otherwise a download is queued and the URL
            // is streamed at the same time. When playback ends, either path marks the item stopped
            // and refreshes its row.
            if (AccountUtils.isCached(item.url)) {
                AudioPlayer.play(AccountUtils.getCachePath(item.url)) {
                    item.status = 2
                    chatVoiceForFirstAdapter.notifyItemChanged(position)
                }

            } else {
                downLoadAudio(item)
                AudioPlayer.play(item.url) {
                    item.status = 2
                    chatVoiceForFirstAdapter.notifyItemChanged(position)
                }
            }

            // The item is marked as playing only after playback has been started.
            item.status = 100

        }

        chatVoiceForFirstAdapter.notifyItemChanged(position)
    }

    private fun downLoadAudio(voiceModel: ChatVoice) {
        // The download goes into the app's audio directory under a file name derived from the URL
        // by AccountUtils.getFileName.
        val dir = StoragePaths.getStoragePath() + "/audio/" + AppDirs.audioDir
        val manager =
            AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(voiceModel.url)
        val request = DownloadManager.Request(uri)

        val file = File(dir, AccountUtils.getFileName(voiceModel.url))
        val destinationUri = Uri.fromFile(file)
        request.setDestinationUri(destinationUri)
        // The ID returned by enqueue is not kept, so the download is never tracked.
        manager.enqueue(request)
    }
}
