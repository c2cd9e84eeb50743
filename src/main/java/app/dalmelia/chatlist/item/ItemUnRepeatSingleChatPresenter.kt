package app.dalmelia.chatlist.item

import android.view.View
import app.flow.getActivity
import app.ui.adapter.holder.BaseItemHolder
import chat.list.model.GroupChatModel
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemUnRepeatSingleChatView

/**
 * A row of the un-repeat list (UnRepeatMsgAdapter): shown as the message tab's rows are; a tap opens the chat, a long
 * press offers the same actions.
 */
class ItemUnRepeatSingleChatPresenter(
    view: ItemUnRepeatSingleChatView,
    val isUnRepeat: Boolean,
    private val onReadAll: () -> Unit,
    private val onDelete: (Long, Int, Int) -> Unit,
    private val onTop: (Long, Int, Int) -> Unit,
    private val onBecomeInvisible: (Long, Int, Int) -> Unit
) : BaseItemHolder<ItemUnRepeatSingleChatView, GroupChatModel>(view) {

    override fun bind(data: GroupChatModel) {
        bindChatRow(itemView, data)
        itemView.setOnClickListener(View.OnClickListener {
            val params = ChatComeParams(data.targetId!!, data.conversationType, data.name, data.portrait)
            getActivity(context)?.let { ImChatActivity.start(it, params) }
        })
        bindChatRowMenu(this, data, onReadAll, onDelete, onTop, onBecomeInvisible)
    }
}
