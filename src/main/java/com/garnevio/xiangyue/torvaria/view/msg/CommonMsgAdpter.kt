package com.garnevio.xiangyue.torvaria.view.msg

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.torvaria.R

/**
 * The user's greeting texts with their review state; the delete button hands the row's text and position to the
 * item click listener.
 */
class CommonMsgAdpter(context: Context, list: MutableList<ChatText>) :
    BaseQuickAdapter<ChatText, BaseViewHolder>(R.layout.item_common_msg_text, list) {

    private var itemClickListener: ((ChatText, Int) -> Unit)? = null

    fun setItemClickListener(listener: (ChatText, Int) -> Unit) {
        itemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ChatText) {
        holder.setText(R.id.tv_common_msg, item.content)
        // Status 2 has passed the review; every other status is still waiting, as for the chat pictures.
        holder.setText(R.id.tv_common_msg_state, if (item.status == 2) "" else context.getString(R.string.auditing))
        holder.getView<android.view.View>(R.id.tv_common_msg_delete).setOnClickListener {
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
    }
}
