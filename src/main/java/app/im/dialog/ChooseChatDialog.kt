/*
 * Shows the given text or voice entries as a list in a bottom dialog, and either opens a settings
 * screen or reports the chosen entry to a listener. Each row shows either text content or a voice
 * remark with a play icon. Tapping the icon resets every icon tapped so far and stops the shared
 * AudioPlayer. It then plays the voice URL and animates that icon until the completion callback
 * stops it. Tapping any row except the first dismisses the dialog, which releases the AudioPlayer,
 * and then calls the listener set with setListener.
 */
package app.im.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.view.RxViews
import app.common.util.AudioPlayer
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatTextOrVoice

class ChooseChatDialog(context: Context, val commonList: List<ChatTextOrVoice>) : Dialog(context) {

    private var sendChatListener: SendChatListener? = null

    /**
     * The window is set up in init, before onCreate calls setContentView, because requestFeature
     * must run before any content is added.
     */
    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.3f)
            setWindowAnimations(R.style.CommonBottomDialogAnim)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }

    /**
     * Releases the shared player on every dismiss, including the one that row selection triggers.
     */
    override fun dismiss() {
        super.dismiss()
        AudioPlayer.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_chat)

        findViewById<RecyclerView>(R.id.rv_greet).layoutManager = LinearLayoutManager(context)
        // The adapter is an inner class, so it reads this dialog's commonList and sendChatListener
        // directly.
        findViewById<RecyclerView>(R.id.rv_greet).adapter = GreetAdapter(context)
    }

    fun setListener(sendChatListener: SendChatListener) {
        this.sendChatListener = sendChatListener
    }

    inner class GreetAdapter(val currentContext: Context) : RecyclerView.Adapter<GreetAdapter.ItemViewHolder>() {
        /**
         * Holds each icon whose play button was tapped, appended on every tap with repeats kept,
         * so a new playback can reset all earlier animations.
         */
        var ivList = ArrayList<ImageView>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(currentContext).inflate(R.layout.item_choose_chat_text, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int = commonList.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val chatTextOrVoice = commonList[position]
            // Text wins over voice: an entry with both shows its text and hides the play icon. An
            // entry with neither shows an empty row.
            if (chatTextOrVoice.text != null) {
                holder.textView.text = chatTextOrVoice.text!!.content
                holder.audioStateIcon.visibility = View.GONE
            } else if (chatTextOrVoice.voice != null) {
                holder.textView.text = chatTextOrVoice.voice!!.remark
                holder.audioStateIcon.visibility = View.VISIBLE
            } else {
                holder.textView.text = ""
                holder.audioStateIcon.visibility = View.GONE
            }

            // Row 0 is red because tapping it opens settings instead of sending.
            if (position == 0) {
                holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wbcf_red))
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black))
            }

            // 语音播放处理
            RxViews.clicks(holder.audioStateIcon).subscribe {
                startVoicePlayback(holder, chatTextOrVoice, it)
            }

            // 第一项进入打招呼设置，其余项回调选中内容
            holder.itemView.setOnClickListener {
                // The position captured at bind time decides the action on tap.
                onItemClick(position, this@ChooseChatDialog, chatTextOrVoice, it)
            }
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.tv_greet)
            var audioStateIcon: ImageView = itemView.findViewById(R.id.iv_audio_state)
        }

        private fun startVoicePlayback(holder: ItemViewHolder, chatTextOrVoice: ChatTextOrVoice, unit: Unit) {
            // The tapped icon is added before the reset loop, so it also returns to frame 0 before
            // its animation restarts.
            ivList.add(holder.audioStateIcon)
            ivList.forEach { stopRecordAnimation(it) }
            // Earlier playback is stopped before the new URL starts, so only one voice plays at a
            // time.
            AudioPlayer.stop()
            startRecordAnimation(holder.audioStateIcon)
            AudioPlayer.play(chatTextOrVoice.voice!!.url) { mediaPlayer ->
                onVoicePlayCompleted(holder, mediaPlayer)
            }
        }

        private fun onVoicePlayCompleted(holder: ItemViewHolder, mediaPlayer: MediaPlayer) {
            stopRecordAnimation(holder.audioStateIcon)
        }

        private fun onItemClick(position: Int, chooseChatDialog: ChooseChatDialog, chatTextOrVoice: ChatTextOrVoice, it: View) {
            // Row 0 leaves the dialog open and only navigates. Other rows dismiss first, then pass
            // the entry to the listener if one is set.
            if (position == 0) {
                ARouter.getInstance().build("/user/say_hi_setting").navigation(chooseChatDialog.context)
            } else {
                chooseChatDialog.dismiss()
                chooseChatDialog.sendChatListener?.onChatSelected(chatTextOrVoice)
            }
        }

        /**
         * Set true by startRecordAnimation and false by stopRecordAnimation, so it reflects the
         * most recent call.
         */
        var isPlaying: Boolean = false

        fun stopRecordAnimation(imageView: ImageView) {
            isPlaying = false
            // The icon's drawable must be an AnimationDrawable, or the cast throws. Selecting
            // frame 0 shows the resting frame after the animation stops.
            val anim = imageView.drawable as AnimationDrawable
            anim.selectDrawable(0)
            anim.stop()
        }

        fun startRecordAnimation(imageView: ImageView) {
            isPlaying = true
            val anim = imageView.drawable as AnimationDrawable
            anim.start()
        }
    }

    /**
     * Receives the entry picked from any row after row 0.
     */
    interface SendChatListener {
        fun onChatSelected(chatTextOrVoice: ChatTextOrVoice)
    }
}
