/*
 * Shows a system reminder on the other party's side of the chat by copying the
 * OtherSystemTipModel's content into tvSystemTip; it matches MySystemTipHolder except for the
 * model and layout types.
 */
package im.chat.item.systemtip

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.systemtip.OtherSystemTipModel
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.systemtip.ItemOtherSystemTipModelView

/**
 * 他人消息 系统提醒
 */

class OtherSystemTipHolder(view: ItemOtherSystemTipModelView) :
    ImChatItemHolder<ItemOtherSystemTipModelView, OtherSystemTipModel>(view) {
    override fun bind(data: OtherSystemTipModel) {
        containerView.findViewById<TextView>(R.id.tvSystemTip).text = data.content
    }
}
