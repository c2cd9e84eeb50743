/*
 * Holds an ItemGroupChatView for DraftChatModel rows and keeps a delete callback taking id,
 * position and type. Partial updates run the base handling first.
 */
package app.dalmelia.chatlist.item

import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView
import app.ui.adapter.holder.BaseItemHolder
import chat.list.model.DraftChatModel

class GroupChatViewHolder(view: ItemGroupChatView, private val onDeleteAction: ((id: Long, position: Int, type: Int) -> Unit))
    : BaseItemHolder<ItemGroupChatView, DraftChatModel>(view) {

    override fun bindData(data: DraftChatModel) {
    }

    override fun bindPayloads(data: DraftChatModel, payloads: MutableList<Any?>) {
        super.bindPayloads(data, payloads)
        // Only the first payload is read, so payloads must not be empty.
        when (payloads[0]) {
            "payload_msg_local_update" -> {
                //局部刷新消息

            }
        }


    }
}
