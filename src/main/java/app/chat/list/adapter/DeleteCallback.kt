/*
 * On success, removes from the chat list adapter the row whose UId equals the category's string
 * form, then removes the category from IdListEditor; on failure, shows the message as a toast.
 */
package app.chat.list.adapter

import app.im.entity.ChatStateStore
import app.common.util.IdListEditor
import app.device.ToastUtils
import m.a.x.im.callback.MessageCallback

class DeleteCallback(
    private val conversationId: ChatListAdapter,
    private val category: Long
) : MessageCallback<ChatStateStore> {
    override fun onResult(result: ChatStateStore?) {
        val index = conversationId.getPositionByUId(category.toString())
        // A negative index means no matching row, so the list is left as is, but the id is still
        // removed from IdListEditor.
        if (index >= 0) {
            conversationId.removePosition(index)
        }
        IdListEditor.removeId(category)
    }

    override fun onFailure(code: Int, message: String?) {
        if (message != null) {
            ToastUtils.show(message)
        }
    }
}
