/*
 * Error branch for sending a message. It marks the message with status 2, tells the listener,
 * saves the message, updates its conversation as failed and logs the error.
 */
package app.chat.repository;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;
import rx.functions.Action1;

/**
 * 消息发送失败
 */
public class SendFailureAction implements Action1<Throwable> {
    public final MessageAction senderInfo;
    public final BaseEntity message;
    public final ItemActionCallback listener;
    public final ChatRepository manager;
    public final MessageAction receiverInfo;

    public SendFailureAction(ChatRepository manager, BaseEntity message,
                             ItemActionCallback listener, MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.message = message;
        this.listener = listener;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(Throwable throwable) {
        // 失败
        message.status = 2;
        // The status is set above, before the listener call and the save, so both see the failed
        // state. Code -1000 separates this local error from server codes.
        if (listener != null) {
            listener.onFailureWithItem(-1000, throwable.getMessage(), message);
        }
        // The save is asynchronous, so the conversation update below can run before the save
        // finishes.
        ImStorage.getInstance().saveEntityAsync(message);
        manager.updateSendFailedConversation(message, senderInfo, receiverInfo);
        throwable.printStackTrace();
        Logger2.error("NWIMSDK", throwable.getMessage());
    }
}
