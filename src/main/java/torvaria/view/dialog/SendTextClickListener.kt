/*
 * Send handler for the chat text dialog: on a debounced click it hides the keyboard, then passes
 * the trimmed text of et_chat_content to the dialog's callBack and leaves the dialog open.
 */
package torvaria.view.dialog

import android.view.View
import android.widget.EditText
import app.device.KeyboardUtils
import com.garnevio.xiangyue.torvaria.R
import ui.listener.DebouncedClickListener

class SendTextClickListener(private val chatDialog: GSAddChatTextDialog) :
    DebouncedClickListener() {


    override fun onDebouncedClick(view: View) {
        KeyboardUtils.hideKeyboard(chatDialog.findViewById<EditText>(R.id.et_chat_content))
        chatDialog.callBack.invoke(chatDialog.findViewById<EditText>(R.id.et_chat_content).text.toString().trim())
    }
}
