package torvaria.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.garnevio.xiangyue.torvaria.R

/**
 * Asks for a new greeting text: the send button hands the trimmed text to [callBack] and leaves the dialog open
 * (the caller dismisses it once the text is saved); the close button dismisses it.
 */
class GSAddChatTextDialog(context: Context, val callBack: (String) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_chat_text)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        findViewById<android.view.View>(R.id.iv_chat_text_close).setOnClickListener(CloseChatClickListener(this))
        findViewById<android.view.View>(R.id.tv_chat_text_send).setOnClickListener(SendTextClickListener(this))
    }
}
