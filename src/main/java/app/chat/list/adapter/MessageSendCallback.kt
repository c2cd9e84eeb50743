package app.chat.list.adapter

import app.common.util.IdListEditor
import app.device.ToastUtils
import app.im.entity.ChatStateStore
import m.a.x.im.callback.MessageCallback

/**
 * Success removes the row at the fixed position and forgets localId; failure keeps both and only
 * toasts a non-null reason.
 */
class MessageSendCallback(
    private val adapter: UnRepeatMsgAdapter,
    private val position: Int,
    private val localId: Long
) : MessageCallback<ChatStateStore> {

    // Drops the item from the list and forgets its local id once the request succeeded
    override fun onResult(data: ChatStateStore?) {
        adapter.removePosition(position)
        IdListEditor.removeId(localId)
    }

    override fun onFailure(code: Int, reason: String?) {
        if (reason != null) {
            ToastUtils.show(reason)
        }
    }
}
