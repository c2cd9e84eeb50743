/*
 * Follows a message resend through the item callback. onResult only logs. onUpdate drops the
 * message from messageCache and posts (1, message) to notifyStatus. A failure posts (0, message)
 * and may show a toast. Specific codes then raise refreshSignal or post an EventBus event for
 * login verification, profile completion or phone binding.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.ToastUtils
import app.common.event.EventMessage
import app.im.entity.ConversationBase
import org.greenrobot.eventbus.EventBus
import m.a.x.im.callback.ItemActionCallback
import app.log.Logger2

/**
 * 消息发送结果回调
 */
class MessageResendCallback(
    private val presenter: ImChatModel
) : ItemActionCallback<ConversationBase> {

    override fun onResult(msgEntity: ConversationBase) {
        Logger2.log("KK", "消息重发中...")
    }

    override fun onUpdate(msgEntity: ConversationBase) {
        Logger2.log("KK", "消息重发成功...")
        presenter.messageCache.remove(msgEntity.sequenceId)
        presenter.notifyStatus.setValue(Pair(1, msgEntity))
    }

    override fun onFailureWithItem(code: Int, errorMessage: String, msgEntity: ConversationBase) {
        Logger2.log("KK", "消息重发失败...")
        presenter.notifyStatus.setValue(Pair(0, msgEntity))
        // Unlike the send path, there is no code > 0 check here. Codes 20015 and 100101 skip the
        // toast because they raise NEED_AUTHENTICATION instead.
        if (!TextUtils.isEmpty(errorMessage) && code != 20015 && code != 100101) {
            ToastUtils.show(errorMessage)
        }
        if (code == 100100) {
            // Code 100100 posts 1 to refreshSignal.
            presenter.refreshSignal.setValue(1)
        } else if (code == 61000) {//引导完善个人信息
            EventBus.getDefault().post(EventMessage("guide_complete_information", "3"))

        } else if (code == 20015 || code == 100101) {
            EventBus.getDefault().post(EventMessage("NEED_AUTHENTICATION", ""))
        } else if (code == 30005) {//手机号未绑定
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }
}
