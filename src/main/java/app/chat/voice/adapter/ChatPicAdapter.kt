/*
 * Shows a list of ChatPic entries in a RecyclerView, one rounded image per row with an audit label
 * driven by the entry's status. Binding chooses the image format from the current user's gender,
 * then sets the label's text and visibility. It attaches a ChatPicItemClickListener only if
 * onItemClickListener is already set. That listener reads the field again at click time with a
 * non-null assertion, so the field must not be cleared once rows are wired.
 */
package app.chat.voice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.repository.source.api.ChatPic
import com.garnevio.xiangyue.torvaria.R

class ChatPicAdapter(private val context: Context, private val maxNum: Int, private val dataList: List<ChatPic>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view: View = layoutInflater.inflate(R.layout.item_chat_pic, parent, false)
            return ChatPicViewHolder(view)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder?.itemView

        // Format defaults to 2 and becomes 1 for a male user. It is passed to the loader together
        // with the fixed value 10.
        var format = 2
        if (UserManager.getInstance().isMale()) {
            format = 1
        }
        ImageLoadUtils.loadRoundedImageWithFormat(context, dataList[position].url,
                format, 10, (holder as ChatPicViewHolder).picView)


        var audit = ""
        // Statuses 0, 1 and 4 show the label with the in-review text. Status 2 hides the label and
        // sets "成功". Any other status leaves the text empty and keeps whatever visibility the
        // recycled holder had from its last binding.
        when(dataList[position].status) {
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
        holder.auditText.text = audit

        // Rows bound before a listener was set get no click handler until they are bound again.
        if (onItemClickListener != null && itemView != null) {
            itemView.setOnClickListener(ChatPicItemClickListener(holder, this))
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
    class ChatPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // item中的展示内容ID
        val picView: ImageView = itemView.findViewById(R.id.iv_pic)
        val auditText: TextView = itemView.findViewById(R.id.tv_chat_txt_audit)
    }

}
