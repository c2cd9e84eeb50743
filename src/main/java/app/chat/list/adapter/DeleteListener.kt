/*
 * Confirming the dialog marks the conversation for category as read with id; the result goes to
 * DeleteCallback, which removes the row. Cancelling does nothing.
 */
package app.chat.list.adapter

import app.im.paging.ConversationReadHelper
import app.ui.dialog.TwoButtonDialog

class DeleteListener(
    private val category: Long,
    private val id: Int,
    private val store: ChatListAdapter
) : TwoButtonDialog.ButtonListener {
    override fun onConfirm(dialog: TwoButtonDialog?) {
        val targetId = category
        ConversationReadHelper.markAsRead(targetId, id, DeleteCallback(store, targetId))
    }

    override fun onCancel(dialog: TwoButtonDialog?) {}
}
