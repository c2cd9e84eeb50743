/*
 * Reports a send's progress to the presenter. onResult caches the message by sequenceId and posts
 * (2, message) to friendStatus. onUpdate removes it from the cache, posts (1, message) and counts
 * down a stored exit counter. Failure codes 2000001 and 2000005 flag the content as peer-black and
 * persist it through relationStatus. Other failures post (0, message), show a toast and route
 * known codes to refreshSignal or EventBus.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.PrefStore
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.common.event.EventMessage
import app.im.entity.ConversationBase
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ImgContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.VideoContent
import org.greenrobot.eventbus.EventBus
import m.a.x.im.callback.ItemActionCallback
import m.a.x.f.message.ImageContent
import app.chat.store.ImStorage
import app.log.Logger2

/**
 * 消息发送结果回调
 */
class MessageSendCallback(
    private val presenter: ImChatModel
) : ItemActionCallback<ConversationBase> {

    override fun onUpdate(msgEntity: ConversationBase) {
        // This removes the entry that onResult put into the cache, keyed by the same sequenceId.
        presenter.messageCache.remove(msgEntity.sequenceId)
        presenter.friendStatus.setValue(Pair(1, msgEntity))

        // Each successful send lowers the stored counter by one. For example, a stored 3 becomes 2
        // and the app continues. A stored 1 becomes 0, and then all activities are finished and
        // the process ends.
        val lastStatus = PrefStore.common.get(PrefStore.PrefKeys.hasOpenUsingExitNum, 0)
        if (lastStatus > 0) {
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenUsingExitNum, false,
                lastStatus - 1
            )
        }
        if (lastStatus == 1) {
            ActivityStackManager.getInstance().finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
    }

    override fun onResult(msgEntity: ConversationBase) {
        presenter.messageCache.put(msgEntity.sequenceId, msgEntity)
        presenter.friendStatus.setValue(Pair(2, msgEntity))
    }

    override fun onFailureWithItem(code: Int, errorMessage: String, msgEntity: ConversationBase) {
        Logger2.log("KK", "消息发送失败:" + msgEntity.content)
        // For these two codes, the message is not reported as failed. Instead its status is set to
        // 0 and its content is flagged, and the message is saved asynchronously before
        // relationStatus gets (1, message).
        if (code == 2000001 || code == 2000005) {
            msgEntity.status = 0
            val content = msgEntity.content
            if (content is TextContent) {
                content.setPeerBlack(true)
            } else if (content is ImageContent) {
                val replaceContent = ImgContent()
                replaceContent.content = content.content
                replaceContent.isCommon = false
                replaceContent.commonId = 0L
                replaceContent.setPeerBlack(true)
                msgEntity.content = replaceContent
            } else if (content is AudioContent) {
                content.setPeerBlack(true)
            } else if (content is ImgContent) {
                content.setPeerBlack(true)
            } else if (content is GiftContent) {
                content.setPeerBlack(true)
            } else if (content is VideoContent) {
                content.setPeerBlack(true)
            }
            ImStorage.getInstance().saveEntityAsync(msgEntity)
            presenter.relationStatus.setValue(Pair(1, msgEntity))
        } else {
            presenter.friendStatus.setValue(Pair(0, msgEntity))
            // A toast needs a positive code and a non-empty message. Codes 20015 and 100101 are
            // excluded because they lead to the authentication event below.
            if (code > 0 && !TextUtils.isEmpty(errorMessage) && code != 20015 && code != 100101) {
                ToastUtils.show(errorMessage)
            }
            if (code == 100100) {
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

}
