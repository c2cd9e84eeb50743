/*
 * Rx consumer that forwards the emitted send result to ChatRepository.onSendResult, which does all
 * the handling. It passes along the callback, the original message and the sender and receiver
 * info captured at construction.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;

/**
 * 分发发送消息的结果
 */
public class SendResultDispatcher implements Action1<BaseEntity> {
    public final ChatRepository manager;
    public final ItemActionCallback sendCallback;
    public final BaseEntity message;
    public final MessageAction senderInfo;

    public final MessageAction receiverInfo;

    public SendResultDispatcher(ChatRepository manager, ItemActionCallback sendCallback, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.sendCallback = sendCallback;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(BaseEntity baseEntity) {
        // baseEntity is the value the chain emitted, while message is the one captured when the
        // send started; both are passed.
        manager.onSendResult(baseEntity, sendCallback, message, senderInfo, receiverInfo);
    }
}
