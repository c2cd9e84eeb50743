/*
 * Receives the outcome of each send started by ChatViewModel and reflects it into that view model.
 * onResult caches the message and marks it sending, onUpdate removes it from the cache and marks
 * it sent, and onFailureWithItem either flags the message as blocked by the peer or reports the
 * failure and posts follow-up events. Most updates use setValue, so these calls are expected on
 * the main thread.
 */
package app.chat.ui.callback

import android.text.TextUtils
import app.activity.stack.ActivityStackManager
import app.chat.store.ImStorage
import app.common.event.EventMessage
import app.device.PrefStore
import app.device.ToastUtils
import app.im.entity.ConversationBase
import app.log.Logger2
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ImgContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.VideoContent
import m.a.x.f.message.ImageContent as NWImageContent
import m.a.x.im.callback.ItemActionCallback
import org.greenrobot.eventbus.EventBus

class MessageSendCallback(private val viewModel: ChatViewModel) : ItemActionCallback<ConversationBase> {

    override fun onUpdate(msgEntity: ConversationBase) {
        // Removing by sequenceId ends the in-flight entry that onResult added.
        viewModel.messageCache.remove(msgEntity.sequenceId)
        viewModel.sendingLiveData.setValue(Pair(1, msgEntity))
        val initalLastNumbers = PrefStore.common.get(
            PrefStore.PrefKeys.hasOpenUsingExitNum, 0) as Int
        if (initalLastNumbers > 0) {
            PrefStore.common.put(
                PrefStore.PrefKeys.hasOpenUsingExitNum, value = initalLastNumbers - 1)
        }
        if (initalLastNumbers == 1) {
            ActivityStackManager.getInstance().finishAll()
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    override fun onResult(msgEntity: ConversationBase) {
        viewModel.messageCache.put(msgEntity.sequenceId, msgEntity)
        viewModel.sendingLiveData.setValue(Pair(2, msgEntity))
    }

    override fun onFailureWithItem(errorCode: Int, errorMessage: String, msgEntty: ConversationBase) {
        Logger2.log("KK", "消息发送失败:" + msgEntty.content)
        // These two codes are treated as a peer block: status goes to 0, the content's peer-black
        // flag is set, and the message is saved and posted to sentLiveData instead of being marked
        // failed.
        if (errorCode == 2000001 || errorCode == 2000005) {
            msgEntty.status = 0
            val content = msgEntty.content
            when {
                content is TextContent -> content.setPeerBlack(true)
                // This image form is replaced by a new ImgContent with the same content, common
                // off and id 0, so the flag can be set on it.
                content is NWImageContent -> {
                    val imgContent = ImgContent()
                    imgContent.content = content.content
                    imgContent.setCommon(false)
                    imgContent.setCommonId(0)
                    imgContent.setPeerBlack(true)
                    msgEntty.content = imgContent
                }
                content is AudioContent -> content.setPeerBlack(true)
                content is ImgContent -> content.setPeerBlack(true)
                content is GiftContent -> content.setPeerBlack(true)
                content is VideoContent -> content.setPeerBlack(true)
            }
            ImStorage.getInstance().saveEntityAsync(msgEntty)
            viewModel.sentLiveData.setValue(Pair(1, msgEntty))
        } else {
            // Any other code marks the message failed with 0 on sendingLiveData.
            viewModel.sendingLiveData.setValue(Pair(0, msgEntty))
            // im错误处理
            if (errorCode > 0 && !TextUtils.isEmpty(errorMessage) && errorCode != 20015 && errorCode != 100101) {
                ToastUtils.show(errorMessage)
            }

            // Example: code 100100 with message "x" toasts "x" and posts 1 to refreshLiveData.
            if (errorCode == 100100) {
                viewModel.refreshLiveData.postValue(1)
            } else if (errorCode == 61000) {
                EventBus.getDefault().post(
                    EventMessage(
                        "guide_complete_information",
                        "3"
                    )
                )
            } else if (errorCode == 20015 || errorCode == 100101) {
                EventBus.getDefault().post(
                    EventMessage(
                        "NEED_AUTHENTICATION",
                        ""
                    )
                )
            } else if (errorCode == 30005) {
                EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
            }
        }
    }

}
