/*
 * Sends chat messages through the IM SDK on behalf of the logged-in user. sendString and
 * sendCustomContent each build a message with a builder, taking the target from chatParams and the
 * sender from loginUser, then pass it with sendMsgListener to ImSdk.getInstance().sendMessage.
 * sendCustom instead wraps a ready ConversationBase and uses sendEntityMessage. Every method first
 * offers the call to Robust's PatchProxy through the shared static changeQuickRedirect, and
 * returns early when the proxy takes it. The class keeps no other state, so the methods can be
 * called in any order.
 */
package app.chat.send

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import app.chat.callback.ChatSendCallback
import app.im.entity.ConversationBase
import app.im.core.ImSdk
import user.sdk.model.LoginUserModel
import m.a.x.im.callback.ItemActionCallback
import app.chat.im.api.model.params.ImSystemMessage
import app.chat.im.api.model.params.ImFileMessage
import app.message.model.ImPagedQuery
import m.a.x.f.message.ImageContent

/**
 * 聊天中im消息发送的实现类
 */
class ChatMessageSender : ChatSendCallback {
    /**
     * 发送文字,目前没用
     */
    override fun sendText(
        content: TextContent,
        extra: Any?,
        loginUser: LoginUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        // PatchProxy.proxy receives the arguments, this instance, the static changeQuickRedirect,
        // false for an instance method, a per-method number and the parameter classes. When the
        // result's isSupported is true, the redirect has handled the call and the method returns
        // without running its own body. The class array must list the parameter types in order,
        // and Void marks the Unit return.
        if (PatchProxy.proxy(
                arrayOf<Any?>(content, extra, loginUser, chatParams, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2490,
                arrayOf<Class<*>>(
                    TextContent::class.java,
                    Any::class.java,
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 以文件地址为内容发送消息
     */
    override fun sendString(
        content: String,
        extra: Any?,
        loginUser: LoginUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        // Same check as in sendText, with String in the first slot of the class array to match
        // content.
        if (PatchProxy.proxy(
                arrayOf<Any?>(content, extra, loginUser, chatParams, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2491,
                arrayOf<Class<*>>(
                    String::class.java,
                    Any::class.java,
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // content is passed as the file URI, and only targetId identifies the receiver. With no
        // logged-in user the sender uid is -1 and nick and portrait are null. The extra argument
        // is not forwarded: the message's extra is set to null.
        val message = ImSystemMessage.Builder()
            .fileUri(content)
            .targetId(chatParams.targetId)
            .senderInfo(
                loginUser?.uid ?: -1,
                loginUser?.profile?.nick,
                loginUser?.profile?.portrait
            )
            .extra(null)
            .build()
        // The listener goes into the SDK together with the message, and this method never calls it
        // itself. ConversationBase::class.java is the same type the listener is parameterized
        // with.
        ImSdk.getInstance().sendMessage(
            message,
            ConversationBase::class.java,
            sendMsgListener
        )
    }

    /**
     * 发送内容消息
     */
    override fun sendCustomContent(
        content: ImageContent,
        extra: Any?,
        loginUser: LoginUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(content, extra, loginUser, chatParams, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2492,
                arrayOf<Class<*>>(
                    ImageContent::class.java,
                    Any::class.java,
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Unlike sendString, the receiver gets name and portrait from chatParams as well as
        // targetId, and the image content goes in with the fixed second argument 2. A null
        // loginUser gives uid -1 with null nick and portrait, while a null profile only makes nick
        // and portrait null.
        val message = ImFileMessage.Builder()
            .content(content, 2)
            .receiverInfo(
                chatParams.targetId, chatParams.name, chatParams.portrait
            )
            .senderInfo(
                loginUser?.uid ?: -1,
                loginUser?.profile?.nick,
                loginUser?.profile?.portrait
            )
            .build()
        ImSdk.getInstance().sendMessage(
            message,
            ConversationBase::class.java,
            sendMsgListener
        )
    }

    /**
     * 发送语音消息,目前没用
     */
    override fun sendAudio(
        content: AudioContent,
        extra: Any?,
        loginUser: LoginUserModel<GSProfile>?,
        chatComeParams: ChatComeParams,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(content, extra, loginUser, chatComeParams, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2494,
                arrayOf<Class<*>>(
                    AudioContent::class.java,
                    Any::class.java,
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 发送礼物消息,目前没用
     */
    override fun sendGift(
        content: GiftContent,
        loginUser: LoginUserModel<GSProfile>?,
        chatComeParams: ChatComeParams,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(content, loginUser, chatComeParams, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2493,
                arrayOf<Class<*>>(
                    GiftContent::class.java,
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 发送其他类型自定义消息
     */
    override fun sendCustom(
        loginUser: LoginUserModel<GSProfile>?,
        chatComeParams: ChatComeParams,
        msgEntity: ConversationBase,
        sendMsgListener: ItemActionCallback<ConversationBase>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(loginUser, chatComeParams, msgEntity, sendMsgListener),
                this,
                changeQuickRedirect,
                false,
                2495,
                arrayOf<Class<*>>(
                    LoginUserModel::class.java,
                    ChatComeParams::class.java,
                    ConversationBase::class.java,
                    ItemActionCallback::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // The caller's msgEntity goes into the builder as it is. No receiver or content is set
        // here, only msgEntity and the sender fields.
        val queryBuilder = ImPagedQuery.SenderMessageBuilder<ConversationBase>().msgEntity(msgEntity)

        val message = queryBuilder
            .senderInfo(
                loginUser?.uid ?: -1,
                loginUser?.profile?.nick,
                loginUser?.profile?.portrait
            )
            .build()
        // Unlike sendMessage in the other senders, sendEntityMessage takes no result class.
        // sendMsgListener is again passed through untouched.
        ImSdk.getInstance().sendEntityMessage(
            message,
            sendMsgListener
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
