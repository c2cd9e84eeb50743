/*
 * Binds a system message row by writing the model's displayText into the text view of an
 * ImChatSysModelView; NewSystemHolder does the same for another layout.
 */
package im.chat.item.system

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.system.SystemMsgModel
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView

class SystemHolder(view: ImChatSysModelView) :
    ImChatItemHolder<ImChatSysModelView, SystemMsgModel>(view) {
    override fun bind(data: SystemMsgModel) {
        containerView.findViewById<TextView>(R.id.text).text =data.displayText
    }
}
