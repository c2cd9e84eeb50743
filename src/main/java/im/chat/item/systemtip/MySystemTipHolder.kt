/*
 * Shows a system reminder on the current user's side of the chat by copying the model's content
 * into the tvSystemTip text view; no other view is touched.
 */
package im.chat.item.systemtip

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.systemtip.MySystemTipModel
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.systemtip.ItemMySystemTipModelView

/**
 * 我的消息 系统提醒
 */

class MySystemTipHolder(view: ItemMySystemTipModelView) :
    ImChatItemHolder<ItemMySystemTipModelView, MySystemTipModel>(view) {
    override fun bind(data: MySystemTipModel) {
        containerView.findViewById<TextView>(R.id.tvSystemTip).text = data.content
    }
}
