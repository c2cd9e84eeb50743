/*
 * Shows a list of ChatText messages in a RecyclerView, with one item_common_msg row for each
 * message showing its content. Row gestures go, by position, to the two nullable listener fields.
 * setLongClickListener builds the second listener from a lambda that also receives the row's
 * ChatText from list.
 */
package app.gift.wall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatText

class CommonMsgAdapter(val context: Context, val list: List<ChatText>) :
        RecyclerView.Adapter<CommonMsgAdapter.MessageViewHolder>() {

    /**
     * When a listener is null, the gesture routed to it is ignored.
     */
    var clickListerner: ClickListener? = null
    var longClickListener: LongClickListener? = null

    /** The listener of CommonMsgDialog: the row's text and position. */
    fun setLongClickListener(listener: (ChatText, Int) -> Unit) {
        // This replaces any listener set before. list[position] is read when the gesture happens,
        // so the position must still be in range at that time.
        longClickListener = object : LongClickListener {
            override fun onItemLongClick(position: Int) = listener(list[position], position)
        }
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_common_msg, parent, false)
        )
    }

    /**
     * The handlers capture this bind-time position and read the listener fields only when a
     * gesture happens, so a listener set after binding still gets events.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val text = list.get(position)
        holder.contentView.setText(text.content)
        // A long press goes to clickListerner, a tap to longClickListener.
        holder.container.setOnLongClickListener {

            clickListerner?.onItemClick(position)

            // Returning true consumes the long press, so no tap follows it.
            return@setOnLongClickListener true
        }
        holder.container.setOnClickListener {
            longClickListener?.onItemLongClick(position)
        }


    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var contentView: TextView = itemView.findViewById(R.id.tv_common_msg)
        var container: ConstraintLayout = itemView.findViewById(R.id.cl_common_msg)

    }

    interface ClickListener{
        fun onItemClick(position: Int)
    }

    interface LongClickListener {
        fun onItemLongClick(position: Int)
    }
}
