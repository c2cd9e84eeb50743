/*
 * Rx flatMap step that starts sending a content message. It has the repository mark the
 * conversation as sending, sets the message status to 1, reports the message through the callback,
 * then returns the request Observable from MessageRequests.sendContentMessage. The incoming value
 * is ignored; all inputs come from constructor fields.
 */
package app.chat.repository;

import rx.functions.Func1;

import im.message.api.MessageRequests;
import m.a.x.f.message.MessageContent;
import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;

/**
 * 标记消息为发送中并发起发送请求
 */
public class SendSuccessObservable implements Func1 {
    public final ChatRepository manager;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final ItemActionCallback callback;
    public final MessageContent content;
    public final int messageType;
    public final long targetId;
    public final int conversationType;
    public final long messageId;
    public final Object extra;
    public final Class modelClass;

    public SendSuccessObservable(ChatRepository manager, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo, ItemActionCallback callback, MessageContent content, int messageType, long targetId, int conversationType, long messageId, Object extra, Class modelClass) {
        this.manager = manager;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.callback = callback;
        this.content = content;
        this.messageType = messageType;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.messageId = messageId;
        this.extra = extra;
        this.modelClass = modelClass;
    }

    @Override
    public rx.Observable call(Object o) {
        // The conversation update and status change happen before the request Observable is built,
        // so the callback sees the sending state before any reply can arrive.
        manager.updateSendingConversation(message, senderInfo, receiverInfo);
        // SendFailureHandler and SendResultHandler later overwrite this 1 with 2 when the send
        // fails.
        message.status = 1;
        if (callback != null) {
            callback.onResult(message);
        }
        return MessageRequests.sendContentMessage(content, messageType, targetId, conversationType, messageId, extra, senderInfo, receiverInfo, modelClass);
    }
}
