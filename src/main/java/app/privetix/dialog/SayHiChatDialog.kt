/*
 * Shows a centred dialog where the user picks a greeting, either a text or a voice clip, and hands
 * its id and type back through SendChatListener. onCreate builds the views and calls getCommonMsg,
 * which fetches texts and voices on the IO dispatcher, rebuilds the shared commonList and
 * refreshes GreetAdapter, which reads that same list. Tapping a GreetAdapter row stores the chosen
 * ChatText or ChatVoice as the tag of tv_say_hi_content, and the tv_say_hi click reads that tag to
 * report the choice. Row 0 and btn_greet_record open the greeting settings screen and set
 * reloadOnReturn, so onWindowFocusChanged reloads the list once after returning.
 */
package app.privetix.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.AudioPlayer
import app.common.util.ImageLoadUtils
import app.device.StringUtils
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.SayHiTrackEvent
import app.rx.view.RxViews
import app.core.di.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.repository.source.api.ChatTextOrVoice
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.GreetEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * data supplies the portraits for the top grid, and lifecycleScope runs every list load, so those
 * loads are cancelled when that scope's lifecycle is destroyed.
 */
class SayHiChatDialog(
    context: Context,
    val data: GreetEntity,
    val lifecycleScope: LifecycleCoroutineScope
) : Dialog(context) {

    /**
     * Obtained through ServiceLocator's property delegate; getCommonMsg uses it for both the text
     * list and the voice list.
     */
    private val userApi by ServiceLocator.inject(GSUserApi::class.java)

    /**
     * 打招呼相关逻辑 ========
     */
    private var commonList = mutableListOf<ChatTextOrVoice>()

    /**
     * May be assigned directly or through setListener; when it is null, the tv_say_hi click still
     * dismisses but reports nothing.
     */
    var sendChatListener: SendChatListener? = null

    /**
     * Set to true just before navigating to the settings screen, and consumed once by
     * onWindowFocusChanged.
     */
    private var reloadOnReturn = false

    init {

        // These window calls run in init, before onCreate calls setContentView, because
        // requestFeature must be called before any content is added to the window.
        window?.apply {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)

            // attributes is read, changed and assigned back so the window applies a full-width,
            // content-height size.
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    /**
     * AudioPlayer is released on every dismiss path: iv_close, sending a greeting, or any outside
     * caller.
     */
    override fun dismiss() {
        super.dismiss()
        AudioPlayer.release()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flag is cleared before reloading, so one return from settings triggers one reload;
        // other focus gains do not reload.
        if (hasFocus && reloadOnReturn) {
            reloadOnReturn = false
            getCommonMsg()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_say_hi_chat)
        // Taps outside the dialog do not close it; only iv_close or the send button do.
        this.setCanceledOnTouchOutside(false)

        // UI
        initView()

        // Runs after initView so rv_greet already has its adapter when the load calls
        // notifyDataSetChanged.
        getCommonMsg()
    }

    fun setListener(sendChatListener: SendChatListener) {
        this.sendChatListener = sendChatListener
    }

    private fun initView() {
        // A 3-column grid of portraits from data.cardList, filled by SayHiChatAdapter.
        val layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_chat)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_chat)!!.adapter =
            SayHiChatAdapter(context)

        RxViews.clicks(findViewById<AppCompatImageView>(R.id.iv_close)!!)
            .subscribe { dismiss() }
        RxViews.clicks(findViewById<TextView>(R.id.tv_say_hi)!!)
            .subscribe {
                // The tag is whatever a GreetAdapter row click stored; until a row is picked it is
                // null and this click does nothing.
                val tag = findViewById<TextView>(R.id.tv_say_hi_content)!!.tag
                tag?.let {
                    var chatId = 0L
                    // Example: a ChatVoice with id 7 reports (7, 121), a ChatText with id 7
                    // reports (7, 1), and a tag of any other type reports (0, 1).
                    var chatType = 1
                    when (it) {
                        is ChatVoice -> {
                            chatType = 121
                            chatId = it.id
                        }
                        is ChatText -> {
                            chatId = it.id
                        }
                    }

                    sendChatListener?.onChatSelected(chatId, chatType)

                    dismiss()
                }

            }

        // Tapping the selected-greeting area toggles the greeting dropdown open or closed.
        RxViews.clicks(findViewById<LinearLayout>(R.id.ll_say_hi_content)!!)
            .subscribe {
                if (findViewById<RecyclerView>(R.id.rv_greet)!!.visibility == View.VISIBLE) {
                    findViewById<RecyclerView>(R.id.rv_greet)!!.visibility = GONE
                } else {
                    findViewById<RecyclerView>(R.id.rv_greet)!!.visibility = VISIBLE
                }
            }

        RxViews.clicks(findViewById<TextView>(R.id.btn_greet_record)!!)
            .subscribe {
                // Same tracking call that row 0 of the dropdown sends before opening settings.
                sendSayHiTrack(2)
                // The list reloads before navigating and again when the dialog regains focus on
                // return from the setting screen.
                getCommonMsg()
                reloadOnReturn = true
                ARouter.getInstance().build("/user/say_hi_setting").navigation(context)
            }

        // The dropdown's adapter reads commonList, which getCommonMsg fills.
        findViewById<RecyclerView>(R.id.rv_greet)!!.layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_greet)!!.adapter =
            GreetAdapter(context)
    }

    /**
     * Reads data.cardList directly; a null list gives zero items, and a null entry leaves its
     * holder unbound.
     */
    inner class SayHiChatAdapter(val currentContext: Context) :
        RecyclerView.Adapter<SayHiChatAdapter.ItemViewHolder>() {

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val model = data.cardList?.get(position)
            model?.let {
                ImageLoadUtils.loadRoundedImageByRadius(
                    currentContext,
                    model.portrait,
                    1,
                    holder.headImage,
                    5.61f
                )
            }
        }

        override fun getItemCount(): Int {
            return data.cardList?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(currentContext).inflate(R.layout.item_say_hi_chat, null)
            return ItemViewHolder(view)
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var headImage: ImageView = itemView.findViewById(R.id.iv_head)
        }

    }

    /**
     * Within this class, callers pass only type 2 (opening settings) or type 1 (picking a
     * greeting); the other fields keep their defaults.
     */
    fun sendSayHiTrack(type: Int = 0, state: Int = -1, result: String = "") {
        val event = SayHiTrackEvent()
        event.type = type
        event.state = state
        event.reult = result
        EventPoster.post(event)
    }

    /**
     * Turns null or empty into "" so the sort comparator in getCommonMsg always compares non-null
     * strings.
     */
    private fun formatStr(content: String?): String {
        if (!StringUtils.isEmpty(content)) {
            return content!!
        }
        return ""
    }

    /**
     * The text and voice requests run one after the other on the IO dispatcher, and the result is
     * handled back on the scope's main thread. When both succeed, texts with status 2 and all
     * voices are merged and sorted. When only one succeeds, that part alone is used, unsorted.
     * When both fail, a toast is shown.
     */
    private fun getCommonMsg() {
        // The empty handler swallows exceptions, so a request that throws ends the load with no
        // toast and leaves commonList unchanged.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val textResult = withContext(Dispatchers.IO) {
                userApi.getChatTexts()
            }
            val ttsResult = withContext(Dispatchers.IO) {
                userApi.getChatVoiceList(2)
            }
            if (textResult.isSuccess() && ttsResult.isSuccess()) {
                val textListResult = textResult.getData()
                textListResult?.let {
                    // Clearing happens only inside the null check, so a success with null data
                    // keeps the previous list.
                    commonList.clear()
                    it.textList?.forEach {
                        if (it.status == 2)
                            commonList.add(ChatTextOrVoice(it, null, it.created_at))
                    }
                    val ttsData = ttsResult.getData()
                    ttsData?.let {
                        it.cardList?.forEachIndexed { index, chatVoice ->
                            if (StringUtils.isEmpty(chatVoice.remark))
                                // A voice without a remark gets a label from its index, e.g. index
                                // 0 gives "搭讪语音01" here.
                                chatVoice.remark = "搭讪语音0${index + 1}"
                            commonList.add(ChatTextOrVoice(null, chatVoice, chatVoice.created_at))
                        }
                    }
                    // The notify comes before the sort and the row-0 insert, but all of it
                    // finishes in the same main-thread step, so the next layout reads the final
                    // list.
                    findViewById<RecyclerView>(R.id.rv_greet)!!.adapter?.notifyDataSetChanged()

                    // With no greetings, btn_greet_record is the only way to reach settings;
                    // otherwise row 0 serves that purpose and the button is hidden.
                    if (commonList.isEmpty()) {
                        findViewById<TextView>(R.id.btn_greet_record)!!.visibility = VISIBLE
                    } else {
                        // Newest first by plain string comparison of created_at: "20" sorts before
                        // "19", and an empty or null created_at sorts last.
                        commonList.sortWith(Comparator { o1, o2 ->
                            formatStr(o2.created_at).compareTo(formatStr(o1.created_at))
                        })
                        // Row 0 is a fixed entry that GreetAdapter draws in red and treats as a
                        // link to settings. It is inserted only when the list is not empty.
                        commonList.add(
                            0,
                            ChatTextOrVoice(ChatText(0, "添加打招呼", 2, ""), null, "")
                        )
                        findViewById<TextView>(R.id.btn_greet_record)!!.visibility = GONE
                    }
                }
            } else if (textResult.isSuccess()) {
                val result = textResult.getData()
                result?.let {
                    commonList.clear()
                    it.textList?.forEach {
                        if (it.status == 2)
                            commonList.add(ChatTextOrVoice(it, null, it.created_at))
                    }
                    findViewById<RecyclerView>(R.id.rv_greet)!!.adapter?.notifyDataSetChanged()

                    if (commonList.isEmpty()) {
                        findViewById<TextView>(R.id.btn_greet_record)!!.visibility = VISIBLE
                    } else {
                        commonList.add(
                            0,
                            ChatTextOrVoice(ChatText(0, "添加打招呼", 2, ""), null, "")
                        )
                        findViewById<TextView>(R.id.btn_greet_record)!!.visibility = GONE
                    }
                }
            } else if (ttsResult.isSuccess()) {

                val ttsData = ttsResult.getData()
                // If the voice data is null the list is neither cleared nor rebuilt, but the
                // notify and the empty check below still run on the old contents.
                ttsData?.let {
                    commonList.clear()
                    it.cardList?.forEachIndexed { index, chatVoice ->
                        if (StringUtils.isEmpty(chatVoice.remark))
                            // Same index-based label as in the combined branch.
                            chatVoice.remark = "搭讪语音0${index + 1}"
                        commonList.add(ChatTextOrVoice(null, chatVoice, chatVoice.created_at))
                    }
                }
                findViewById<RecyclerView>(R.id.rv_greet)!!.adapter?.notifyDataSetChanged()

                if (commonList.isEmpty()) {
                    findViewById<TextView>(R.id.btn_greet_record)!!.visibility = VISIBLE
                } else {
                    commonList.add(
                        0,
                        ChatTextOrVoice(ChatText(0, "添加打招呼", 2, ""), null, "")
                    )
                    findViewById<TextView>(R.id.btn_greet_record)!!.visibility = GONE
                }
            } else {
                // Only the text request's error message is shown, falling back to a string
                // resource.
                val msg = textResult.error_msg
                    ?: context.getString(R.string.fail_to_get_common_words)
                ToastUtils.show(msg)
            }
        }
    }

    /**
     * Binds commonList. A row with a text shows its content, and a row with a voice shows its
     * remark plus a play icon.
     */
    inner class GreetAdapter(val currentContext: Context) :
        RecyclerView.Adapter<GreetAdapter.ItemViewHolder>() {

        /**
         * Written by startRecordAnimation and stopRecordAnimation.
         */
        var isPlaying = false
        /**
         * Every clicked play icon is added here, and each click stops the animation on all
         * collected icons, so only the newest one animates.
         */
        var ivList: ArrayList<ImageView> = arrayListOf()

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = commonList[position]
            val text = item.text
            val voice = item.voice

            // A text takes precedence if an item holds both.
            if (text != null) {
                holder.textView.text = text.content
                holder.audioStateIcon.visibility = GONE
            } else if (voice != null) {
                holder.textView.text = voice.remark
                holder.audioStateIcon.visibility = VISIBLE
            } else {
                holder.textView.text = ""
                holder.audioStateIcon.visibility = GONE
            }

            // Position 0 is the fixed settings entry whenever the list is non-empty.
            if (position == 0)
                holder.textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.wbcf_red
                    )
                )
            else
                holder.textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )

            // The icon is visible only on voice rows, which is what the voice!! on the play call
            // depends on.
            RxViews.clicks(holder.audioStateIcon)
                .subscribe {
                    val audioStateIcon = holder.audioStateIcon

                    ivList.add(audioStateIcon)
                    val iterator = ivList.iterator()
                    while (iterator.hasNext()) {
                        stopRecordAnimation(iterator.next())
                    }
                    AudioPlayer.stop()
                    startRecordAnimation(audioStateIcon)

                    // The completion callback resets this holder's icon to its first frame.
                    AudioPlayer.play(item.voice!!.url) { stopRecordAnimation(holder.audioStateIcon) }
                }

            // Row 0 behaves like btn_greet_record: it closes the dropdown, reloads, marks the
            // return reload and opens settings.
            holder.itemView.setOnClickListener {
                if (position == 0) {
                    findViewById<RecyclerView>(R.id.rv_greet)!!.visibility = GONE

                    getCommonMsg()
                    reloadOnReturn = true

                    sendSayHiTrack(2)
                    ARouter.getInstance().build("/user/say_hi_setting").navigation(context)

                } else {
                    // Other rows close the dropdown and store the chosen item as the tag that the
                    // tv_say_hi click sends.
                    sendSayHiTrack(1)
                    findViewById<RecyclerView>(R.id.rv_greet)!!.visibility = GONE

                    val itemText = item.text
                    val itemVoice = item.voice
                    if (itemText != null) {
                        findViewById<TextView>(R.id.tv_say_hi_content)!!.text = itemText.content
                        findViewById<ImageView>(R.id.iv_say_hi)!!.visibility = GONE

                        findViewById<TextView>(R.id.tv_say_hi_content)!!.tag = item.text
                    } else if (itemVoice != null) {
                        findViewById<TextView>(R.id.tv_say_hi_content)!!.text = itemVoice.remark
                        findViewById<ImageView>(R.id.iv_say_hi)!!.visibility = VISIBLE

                        findViewById<TextView>(R.id.tv_say_hi_content)!!.tag = item.voice
                    }

                    // The send button becomes enabled and takes its active background once any row
                    // is picked.
                    findViewById<TextView>(R.id.tv_say_hi)!!.isEnabled = true
                    findViewById<TextView>(R.id.tv_say_hi)!!.setBackgroundResource(R.drawable.rect_corner_26_color_ef717d)
                }
            }
        }

        override fun getItemCount(): Int {
            return commonList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(currentContext)
                .inflate(R.layout.item_greet_text, parent, false)
            return ItemViewHolder(view)
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.tv_greet)
            var audioStateIcon: ImageView = itemView.findViewById(R.id.iv_audio_state)
        }

        /**
         * 开始播放动画
         */
        fun startRecordAnimation(imageView: ImageView) {
            isPlaying = true
            // The icon's drawable must be an AnimationDrawable, or this cast throws.
            val animationDrawable = imageView.drawable as AnimationDrawable
            animationDrawable.start()
        }

        /**
         * 停止播放动画
         */
        fun stopRecordAnimation(imageView: ImageView) {
            isPlaying = false
            val animationDrawable = imageView.drawable as AnimationDrawable
            // Resets to the first frame before stopping, so a stopped icon always shows its idle
            // state.
            animationDrawable.selectDrawable(0)
            animationDrawable.stop()
        }

    }

    /**
     * Receives the chosen item's id and its type: 121 for a voice, 1 for a text or when there is
     * no match.
     */
    interface SendChatListener {
        fun onChatSelected(chatId: Long, chatType: Int)
    }
}
