/*
 * On dialog confirm, marks the conversation read by timestamp and type; MessageSendCallback then
 * removes the adapter row at index and the timestamp id. Cancel does nothing.
 */
package app.chat.list.adapter

import app.im.paging.ConversationReadHelper
import app.ui.dialog.TwoButtonDialog

class ChatLoadListener(
    private val timestamp: Long,
    private val type: Int,
    private val adapter: UnRepeatMsgAdapter,
    private val index: Int
) : TwoButtonDialog.ButtonListener {

    override fun onConfirm(dialog: TwoButtonDialog?) {
        ConversationReadHelper.markAsRead(timestamp, type, MessageSendCallback(adapter, index, timestamp))
    }

    override fun onCancel(dialog: TwoButtonDialog?) {
    }

}
