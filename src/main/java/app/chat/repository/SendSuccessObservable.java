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
    public final MessageAction contentA;
    public final MessageAction contentB;
    public final ItemActionCallback callback;
    public final MessageContent content;
    public final int messageType;
    public final long sequenceId;
    public final int targetType;
    public final long messageId;
    public final Object extra;
    public final Class modelClass;

    public SendSuccessObservable(ChatRepository manager, BaseEntity message, MessageAction contentA, MessageAction contentB, ItemActionCallback callback, MessageContent content, int messageType, long sequenceId, int targetType, long messageId, Object extra, Class modelClass) {
        this.manager = manager;
        this.message = message;
        this.contentA = contentA;
        this.contentB = contentB;
        this.callback = callback;
        this.content = content;
        this.messageType = messageType;
        this.sequenceId = sequenceId;
        this.targetType = targetType;
        this.messageId = messageId;
        this.extra = extra;
        this.modelClass = modelClass;
    }

    @Override
    public rx.Observable call(Object o) {
        // Order matters: the conversation is set to sending and status becomes 1 before the
        // callback runs, so the callback gets the message already marked as sending.
        manager.updateSendingConversation(message, contentA, contentB);
        message.status = 1;
        if (callback != null) {
            callback.onResult(message);
        }
        // The input o is ignored, and the returned request stream replaces it downstream.
        return MessageRequests.sendContentMessage(content, messageType, sequenceId, targetType, messageId, extra, contentA, contentB, modelClass);
    }
}
