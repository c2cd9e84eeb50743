package app.dalmelia.chatlist.item

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import app.device.PrefStore
import app.ui.adapter.holder.BaseItemHolder
import chat.list.model.ImChatModelBase
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemSingleChatView
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel

/**
 * A conversation row of the message tab: the peer's portrait and name, the last message, its time and the unread
 * count; a tap opens the chat (GroupChatClickListener), a long press offers pin / unpin, delete, hide and read all.
 */
class SingleChatItemPresenter(
    view: ItemSingleChatView,
    private val onReadAll: () -> Unit,
    private val onDelete: (Long, Int, Int) -> Unit,
    private val onTop: (Long, Int, Int) -> Unit,
    private val onBecomeInvisible: (Long, Int, Int) -> Unit
) : BaseItemHolder<ItemSingleChatView, ImChatModelBase>(view) {

    override fun bind(data: ImChatModelBase) {
        bindChatRow(itemView, data)
        itemView.setOnClickListener(GroupChatClickListener(data, this))
        bindChatRowMenu(this, data, onReadAll, onDelete, onTop, onBecomeInvisible)
    }
}

/** A long press on a row offers pin / unpin, delete, hide from the peer and read all. */
fun bindChatRowMenu(holder: BaseItemHolder<*, *>, data: BaseImChatModel, onReadAll: () -> Unit, onDelete: (Long, Int, Int) -> Unit,
                    onTop: (Long, Int, Int) -> Unit, onBecomeInvisible: (Long, Int, Int) -> Unit) {
    val context = holder.context
    holder.itemView.setOnLongClickListener {
        val targetId = data.targetId ?: return@setOnLongClickListener false
        val pinned = PrefStore.getCommon().getString(PrefStore.PrefKeys.topKey + UserManager.getUserInfo().uid, "")
            .split(",").contains(targetId.toString())
        val actions = intArrayOf(if (pinned) R.string.chat_list_unpin else R.string.chat_list_pin,
            R.string.delete_conversation, R.string.chat_list_invisible, R.string.mark_all_messages_read)
        AlertDialog.Builder(context).setItems(actions.map { context.getString(it) }.toTypedArray()) { _, which ->
            when (which) {
                0 -> onTop(targetId, data.conversationType, holder.adapterPosition)
                1 -> onDelete(targetId, data.conversationType, holder.adapterPosition)
                2 -> onBecomeInvisible(targetId, data.conversationType, holder.adapterPosition)
                else -> onReadAll()
            }
        }.show()
        true
    }
}

/** Shows a conversation's row (the views of chat_list_row, which both list rows include). */
fun bindChatRow(row: View, data: BaseImChatModel) {
    ImageLoadUtils.loadCircleAvatar(row.context, data.portrait, row.findViewById<ImageView>(R.id.iv_chat_portrait), 0)
    row.findViewById<TextView>(R.id.tv_chat_name).text = data.name ?: data.targetId?.toString()
    row.findViewById<TextView>(R.id.tv_chat_msg).text = data.lastMessage
    row.findViewById<TextView>(R.id.tv_chat_time).text = if (data.time > 0) TimeFormatter.formatChatTime(data.time) else ""
    val unread = row.findViewById<TextView>(R.id.tv_chat_unread)
    unread.visibility = if (data.unReadCount > 0) View.VISIBLE else View.GONE
    unread.text = if (data.unReadCount > 99) "99+" else data.unReadCount.toString()
}
