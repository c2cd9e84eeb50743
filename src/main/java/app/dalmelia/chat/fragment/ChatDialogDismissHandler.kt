/*
 * Dialog callback that, if the chat fragment still has an activity, passes it to MessageJumper's
 * service jump with false and null.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import app.im.route.MessageJumper

internal class ChatDialogDismissHandler(val imChatFragment: ImChatFragment) : (Dialog) -> Unit {
    override fun invoke(v: Dialog) {
        val context = imChatFragment.activity
        if (null != context) {
            MessageJumper.getService().jump(context, false, null)
        }
    }
}
