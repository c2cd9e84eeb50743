/*
 * Binds one text item in the chat list. It shows the content, the one-based position as the title
 * and an audit label when the status is 1 or 4, and it adds a long press that opens a delete
 * dialog. Confirming the delete passes the item's ChatText and current adapter position to
 * onDeleteAction.
 */
package app.chat.item.holder

import android.view.View
import android.widget.TextView
import app.chat.dialog.BottomDelDialog
import app.chat.voice.model.ChatTextItem
import app.ui.adapter.holder.BaseItemHolder
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.text.ChatTextItemView

class ChatTextHolder(
        view: ChatTextItemView,
        var itemReadCallback: (ChatText, position: Int) -> Unit,
        val onDeleteAction: (ChatText, position: Int) -> Unit) : BaseItemHolder<ChatTextItemView, ChatTextItem>(view) {

    override fun bind(data: ChatTextItem) {

        itemView.findViewById<TextView>(R.id.tv_audio_duration).text =
                data.chatText.content

        // The title is the adapter position plus one, so the first row shows "1".
        itemView.findViewById<TextView>(R.id.tv_chat_voice_title).text = "${position+1}"

        //审核状态
        if(data.chatText.status==1||data.chatText.status==4){
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).text=""
        }else{
            itemView.findViewById<TextView>(R.id.tv_chat_voice_audit).visibility=View.GONE
        }
        itemView.setOnLongClickListener {
            BottomDelDialog.show(context, {
                data.chatText?.run {
                    onDeleteAction(this, position)
                }
            }, "", context.resources.getColor(R.color.color_EF4A3F), title = "\u786e\u5b9a\u8981\u5220\u9664\u8be5\u642d\u8baa\u6587\u5b57\u5417\uff1f")
            // Returning true consumes the long press, so a normal click is not delivered after it.
            true
        }
    }
}
