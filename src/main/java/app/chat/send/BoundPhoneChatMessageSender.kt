/*
 * Gates every ChatSendCallback send on the current user having a bound phone number. When the
 * check passes, a method builds an IM message from its content, the chat target in ChatComeParams
 * and the login user's uid, nick and portrait. It then hands that message and sendMsgListener to
 * ImSdk.sendMessage. When the check fails, nothing is built or sent: an EventMessage tagged
 * NEED_BIND_PHONE is posted on the default EventBus, and the listener is never called, so callers
 * get no send callback in that case. The class holds no state and reads the bind status from
 * UserManager on each call.
 */
package app.chat.send

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import app.chat.callback.ChatSendCallback
import app.common.user.UserManager
import app.common.event.EventMessage
import app.im.core.ImSdk
import app.message.model.ReceiverMessage as ImCustomMessage
import app.chat.im.api.model.params.ImFileMessage
import app.chat.im.api.model.params.ImImageMessage
import m.a.x.im.callback.ItemActionCallback
import app.im.entity.ConversationBase
import m.a.x.f.message.ImageContent
import org.greenrobot.eventbus.EventBus
import user.sdk.model.LoginUserModel

/**
 * Stateless, so one instance can serve any chat; all per-send data arrives through the parameters.
 */
class BoundPhoneChatMessageSender : ChatSendCallback {
    /**
     * The bind check runs before any message is built. A null loginUser still sends, with sender
     * uid -1 and a null nick and portrait.
     */
    override fun sendText(content: TextContent, extra: Any?, loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, sendMsgListener: ItemActionCallback<ConversationBase>) {
        // 检查用户是否已绑定手机号
        if (UserManager.getInstance().isBindPhone()) {
            // 发送纯文本消息
            val message = if (extra == null) {
                // The TextContent is passed to content() together with the value 1 and goes into
                // an ImFileMessage.
                ImFileMessage.Builder()
                    .content(content, 1)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            } else {
                // Same build as the branch above, plus extra(). The branches differ only in that
                // call, so a null extra never reaches the builder.
                ImFileMessage.Builder()
                    .content(content, 1)
                    .extra(extra)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            }
            // This method returns Unit, so success or failure reaches the caller only through
            // sendMsgListener, passed here with ConversationBase as the class argument.
            ImSdk.getInstance().sendMessage(message, ConversationBase::class.java, sendMsgListener)
        } else {
            // 通知需要绑定手机号
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

    /**
     * The string goes to fileUri() on an ImImageMessage builder, so the builder treats it as a
     * file URI, not as message text.
     */
    override fun sendString(content: String, extra: Any?, loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, sendMsgListener: ItemActionCallback<ConversationBase>) {
        if (UserManager.getInstance().isBindPhone()) {
            val message = if (extra == null) {
                ImImageMessage.Builder()
                    .fileUri(content)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            } else {
                // Same as the branch above with extra added, following the null split used in
                // sendText.
                ImImageMessage.Builder()
                    .fileUri(content)
                    .extra(extra)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            }
            ImSdk.getInstance().sendMessage(message, ConversationBase::class.java, sendMsgListener)
        } else {
            // Same fallback as in sendText: the event's second argument is an empty string, and
            // the content and listener are dropped.
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

    /**
     * ImageContent is passed to content() with the value 2 and built into an ImFileMessage. The
     * extra handling matches sendText.
     */
    override fun sendCustomContent(content: ImageContent, extra: Any?, loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, sendMsgListener: ItemActionCallback<ConversationBase>) {
        if (UserManager.getInstance().isBindPhone()) {
            val message = if (extra == null) {
                ImFileMessage.Builder()
                    .content(content, 2)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            } else {
                ImFileMessage.Builder()
                    .content(content, 2)
                    .extra(extra)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            }
            // Same dispatch as the other typed senders, with ConversationBase as the class
            // argument.
            ImSdk.getInstance().sendMessage(message, ConversationBase::class.java, sendMsgListener)
        } else {
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

    /**
     * This method takes no extra parameter, so there is a single builder path with no null split.
     */
    override fun sendGift(content: GiftContent, loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, sendMsgListener: ItemActionCallback<ConversationBase>) {
        if (UserManager.getInstance().isBindPhone()) {
            // The gift is passed to content() with the value 120.
            val message = ImFileMessage.Builder()
                .content(content, 120)
                .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                .senderInfo(
                    loginUser?.uid ?: -1L,
                    loginUser?.profile?.nick,
                    loginUser?.profile?.portrait
                )
                .build()
            ImSdk.getInstance().sendMessage(message, ConversationBase::class.java, sendMsgListener)
        } else {
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

    /**
     * AudioContent is passed to content() with the value 121, with the same extra split as
     * sendText and sendCustomContent.
     */
    override fun sendAudio(content: AudioContent, extra: Any?, loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, sendMsgListener: ItemActionCallback<ConversationBase>) {
        if (UserManager.getInstance().isBindPhone()) {
            val message = if (extra == null) {
                ImFileMessage.Builder()
                    .content(content, 121)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            } else {
                ImFileMessage.Builder()
                    .content(content, 121)
                    .extra(extra)
                    .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                    .senderInfo(
                        loginUser?.uid ?: -1L,
                        loginUser?.profile?.nick,
                        loginUser?.profile?.portrait
                    )
                    .build()
            }
            // Same dispatch and listener handling as the other typed senders.
            ImSdk.getInstance().sendMessage(message, ConversationBase::class.java, sendMsgListener)
        } else {
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

    /**
     * Sends an already-built ConversationBase entity rather than raw content. It uses
     * ReceiverMessage's builder, imported here as ImCustomMessage.
     */
    override fun sendCustom(loginUser: LoginUserModel<GSProfile>?, chatParams: ChatComeParams, msgEntity: ConversationBase, sendMsgListener: ItemActionCallback<ConversationBase>) {
        if (UserManager.getInstance().isBindPhone()) {
            // The builder is typed on ConversationBase, matching the entity and the listener.
            // Sender info is set before receiver info here, the reverse order of the other
            // methods.
            val message = ImCustomMessage.ReceiverMessageBuilder<ConversationBase>()
                .msgEntity(msgEntity)
                .senderInfo(
                    loginUser?.uid ?: -1L,
                    loginUser?.profile?.nick,
                    loginUser?.profile?.portrait
                )
                .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
                .build()
            // This sendMessage overload takes no class argument, unlike the calls in the other
            // five methods.
            ImSdk.getInstance().sendMessage(message, sendMsgListener)
        } else {
            // When the phone is not bound, msgEntity is dropped without being sent, and only the
            // NEED_BIND_PHONE event is posted.
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
        }
    }

}
