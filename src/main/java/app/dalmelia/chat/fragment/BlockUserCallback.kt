/*
 * Handles a request's outcome for the given user: success shows a confirmation toast, finishes the
 * activity, posts a BLOCK_USER event with the id as a string, and drops the id via IdListEditor.
 */
package app.dalmelia.chat.fragment

import app.common.event.EventMessage
import app.common.util.IdListEditor
import app.im.entity.ChatStateStore
import app.device.ToastUtils
import com.garnevio.xiangyue.imbizcomponent.R
import org.greenrobot.eventbus.EventBus
import m.a.x.im.callback.MessageCallback

class BlockUserCallback(
    private val page: ImChatFragment,
    private val userId: Long
) :  MessageCallback<ChatStateStore> {

    override fun onResult(result: ChatStateStore?) {

        ToastUtils.show(page.getString(R.string.black_suc))

        page.activity?.finish()

        EventBus.getDefault().post(EventMessage("BLOCK_USER", userId.toString()))

        IdListEditor.removeId(userId)
    }

    override fun onFailure(code: Int, message: String?) {
        // A null failure message shows nothing.
        message?.let {
            ToastUtils.show(message)
        }
    }
}
