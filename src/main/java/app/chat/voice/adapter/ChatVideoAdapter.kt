/*
 * Shows a list of ChatVideo entries in a RecyclerView. Each row has a rounded preview image, an
 * audit label set from the entry's stat, and a default-ring label set from buss_type. Binding
 * always uses image format 2, unlike the picture adapter. Clicks reach onItemClickListener through
 * ChatVideoItemClickListener, which is attached only when a listener exists at bind time. That
 * listener reads the field again with a non-null assertion.
 */
package app.chat.voice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.repository.source.api.ChatVideo
import com.garnevio.xiangyue.torvaria.R

class ChatVideoAdapter(private val context: Context, private val maxNum: Int, private val videoList: List<ChatVideo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View = layoutInflater.inflate(R.layout.item_chat_video, parent, false)
        return ChatVideoViewHolder(view)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder?.itemView

        ImageLoadUtils.loadRoundedImageWithFormat(context, videoList[position].url,
            2, 10, (holder as ChatVideoViewHolder).loadingView)



        var audit = ""
        // Same mapping as the picture list. For 0, 1 and 4 the label is visible with the in-review
        // text, and for 2 it is hidden. Other values leave the text empty and keep the previous
        // visibility.
        when(videoList[position].stat) {
            0 -> {
                holder.auditText.visibility = View.VISIBLE
                audit = "审核中"
            }
            1 -> {
                holder.auditText.visibility = View.VISIBLE
                audit = "审核中"
            }
            2 -> {
                holder.auditText.visibility = View.GONE
                audit = "成功"
            }
            4 -> {
                holder.auditText.visibility = View.VISIBLE
                audit = "审核中"
            }
        }
        // Both branches set visibility on every bind, so a recycled holder never keeps the label
        // from an earlier row. For example, buss_type 1 shows it and 0 hides it.
        if(videoList[position].buss_type == 1) {
            holder.defaultRingText.visibility = View.VISIBLE
        }else {
            holder.defaultRingText.visibility = View.GONE
        }
        holder.auditText.text = audit

        // Rows bound before a listener was set stay unclickable until rebound.
        if (onItemClickListener != null && itemView != null) {
            itemView.setOnClickListener(ChatVideoItemClickListener(holder, this))
        }
    }

    @JvmName("setItemClickListener")
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    // 绑定一个界面视图 用于显示条目的对象，可复用，减小资源占用的开销·
    class ChatVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // item中的展示内容ID
        val loadingView: ImageView = itemView.findViewById(R.id.iv_loading)
        val auditText: TextView = itemView.findViewById(R.id.tv_chat_txt_audit)
        val defaultRingText: TextView = itemView.findViewById(R.id.tv_default_ring)
    }

    fun destroyView() {
    }


}
