/*
 * On a debounced tap of a failed message's error view, this sets the message's sendStatus to 1 and
 * hides the status view. It then calls the holder's onResend with the text and id, using an empty
 * string and 0 when they are null.
 */
package im.chat.item.view

import android.view.View
import app.im.chat.text.TextMessage
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView
import ui.listener.DebouncedClickListener

class ResendClickListener(val message: TextMessage,val holder: MyMsgHolder) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        message.sendStatus = 1

        holder.containerView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
        holder.onResend
            ?.invoke(message.text.orEmpty(), message.id ?: 0L)
    }

}
