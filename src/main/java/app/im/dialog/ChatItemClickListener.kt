/*
 * A long press sends the dialog's message at that position through onSend, then closes the dialog.
 */
package app.im.dialog

import app.gift.wall.CommonMsgAdapter

class ChatItemClickListener(private val dialog: CommonMsgDialog) : CommonMsgAdapter.LongClickListener {

    override fun onItemLongClick(position: Int) {
        dialog.onSend.invoke(dialog.messages[position])
        dialog.dismiss()
    }
}
