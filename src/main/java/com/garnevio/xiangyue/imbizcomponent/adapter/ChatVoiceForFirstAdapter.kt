package com.garnevio.xiangyue.imbizcomponent.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatVoice

/**
 * The first-voice widgets' row of greeting voices: each card shows the voice's remark (or its number) and length, its
 * icon animating while the voice plays (status 100); a tap asks the widget to play or pause it. Missing from the first
 * commit; written from its callers (FirstVoiceWidget, FirstVoiceWidgetForImfragment).
 */
class ChatVoiceForFirstAdapter(val context: Context, val list: List<ChatVoice>) :
    RecyclerView.Adapter<ChatVoiceForFirstAdapter.VoiceHolder>() {

    interface OnChatVoiceListener {
        fun onTogglePlay(needDeal: Boolean, position: Int)
    }

    private var listener: OnChatVoiceListener? = null

    fun setListener(listener: OnChatVoiceListener) {
        this.listener = listener
    }

    fun setPlayCallback(callback: (needDeal: Boolean, position: Int) -> Unit) {
        setListener(object : OnChatVoiceListener {
            override fun onTogglePlay(needDeal: Boolean, position: Int) = callback(needDeal, position)
        })
    }

    class VoiceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_voice_name)
        val time: TextView = view.findViewById(R.id.tv_voice_time)
        val state: ImageView = view.findViewById(R.id.iv_voice_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceHolder =
        VoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_first_voice_card, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VoiceHolder, position: Int) {
        val voice = list[position]
        holder.name.text = if (voice.remark.isNullOrEmpty()) "${position + 1}" else voice.remark
        holder.time.text = "${voice.time}''"
        val animation = holder.state.drawable as? AnimationDrawable
        if (voice.status == 100) {
            animation?.start()
        } else {
            animation?.selectDrawable(0)
            animation?.stop()
        }
        holder.itemView.setOnClickListener { listener?.onTogglePlay(true, holder.adapterPosition) }
    }
}
