/*
 * Click handler for the chat text dialog's close control: on a debounced click it hides the
 * keyboard from the et_chat_content field, then dismisses the dialog.
 */
package torvaria.view.dialog

import android.view.View
import android.widget.EditText
import app.device.KeyboardUtils
import com.garnevio.xiangyue.torvaria.R
import ui.listener.DebouncedClickListener

class CloseChatClickListener(private val chatDialog: GSAddChatTextDialog) :
    DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        KeyboardUtils.hideKeyboard(chatDialog.findViewById<EditText>(R.id.et_chat_content))
        chatDialog.dismiss()
    }

}
