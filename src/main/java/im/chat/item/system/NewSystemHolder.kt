/*
 * Binds a system message row by writing the model's displayText into the layout's text view;
 * SystemHolder binds the same model type to the ImChatSysModelView layout instead.
 */
package im.chat.item.system

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.system.SystemMsgModel
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.system.ImChatNewSysModelView

class NewSystemHolder(view: ImChatNewSysModelView) :
    ImChatItemHolder<ImChatNewSysModelView, SystemMsgModel>(view) {
    override fun bind(data: SystemMsgModel) {
        containerView.findViewById<TextView>(R.id.text).text = data.displayText
    }
}
