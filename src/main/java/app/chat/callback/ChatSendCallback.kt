/*
 * Declares the chat send operations for text, a plain string, audio, an image content, a gift and
 * a prebuilt conversation item. Every method takes the possibly null sending user, the
 * ChatComeParams the chat was opened with, and an ItemActionCallback typed on ConversationBase
 * through which the implementation reports back.
 */
package app.chat.callback

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent

import app.im.entity.ConversationBase

import user.sdk.model.LoginUserModel
import m.a.x.f.message.ImageContent
import m.a.x.im.callback.ItemActionCallback

interface ChatSendCallback {
    fun sendText(content: TextContent, path: Any?, sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, callback: ItemActionCallback<ConversationBase>)
    fun sendString(content: String, path: Any?, sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, callback: ItemActionCallback<ConversationBase>)
    fun sendAudio(content: AudioContent, path: Any?, sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, callback: ItemActionCallback<ConversationBase>)
    /**
     * Unlike the others it takes an already built ConversationBase and no path, and its content
     * comes after the params.
     */
    fun sendCustom(sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, content: ConversationBase, callback: ItemActionCallback<ConversationBase>)
    fun sendCustomContent(content: ImageContent, path: Any?, sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, callback: ItemActionCallback<ConversationBase>)
    /**
     * Takes no path argument, unlike the text, audio and image sends.
     */
    fun sendGift(content: GiftContent, sendUser: LoginUserModel<GSProfile>?, chatComeParams: ChatComeParams, callback: ItemActionCallback<ConversationBase>)
}
