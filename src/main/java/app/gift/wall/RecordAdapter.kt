package app.gift.wall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.LookmeRecordItemModel

/**
 * The rows of the who-looked-at-me list (LookmeListActivity, LookmeListFragment): the visitor's portrait, nick and
 * visit time; a tap on the portrait or on the chat button goes to the listener with the row's position. The rows
 * come straight from [list], so a change to it needs a notify call to show.
 */
class RecordAdapter(val context: Context, val list: List<LookmeRecordItemModel>) :
    RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {
    private var listener: OnRecordClickListener? = null

    fun setListener(listener: OnRecordClickListener?) {
        this.listener = listener
    }

    fun setOnRecordClickListener(listener: OnRecordClickListener?) = setListener(listener)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
        RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lookme_record, parent, false))

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val item = list[position]
        holder.nick.text = item.peer_info?.nick ?: ""
        holder.time.text = TimeFormatter.formatSmartTime(item.created_at * 1000)
        ImageLoadUtils.loadImage(context, item.peer_info?.portrait ?: "", holder.portrait)
        holder.portrait.setOnClickListener { listener?.onAvatarClick(holder.adapterPosition) }
        holder.chat.setOnClickListener { listener?.onChatClick(holder.adapterPosition) }
    }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portrait: ImageView = itemView.findViewById(R.id.iv_lookme_portrait)
        val nick: TextView = itemView.findViewById(R.id.tv_lookme_nick)
        val time: TextView = itemView.findViewById(R.id.tv_lookme_time)
        val chat: TextView = itemView.findViewById(R.id.tv_lookme_chat)
    }

    interface OnRecordClickListener {
        fun onAvatarClick(position: Int)
        fun onChatClick(position: Int)
    }
}
