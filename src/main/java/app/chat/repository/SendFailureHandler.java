/*
 * Rx error handler for a message send. It sets the message status to 2, tells the caller, saves
 * the message asynchronously and has the repository update the conversation's send-failed state.
 * It then prints and logs the error.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;

/**
 * 发送消息异常处理
 */
public class SendFailureHandler implements Action1<Throwable> {
    public final ChatRepository manager;
    public final BaseEntity message;
    public final ItemActionCallback callback;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public SendFailureHandler(ChatRepository manager, BaseEntity message, ItemActionCallback callback, MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(Throwable throwable) {
        // Status 2 is the value SendResultHandler also sets on send errors; it is set first, so
        // the callback and the save both see it.
        message.status = 2;
        if (callback != null) {
            // Code -1000 matches ErrorCode.ABNORMAL_DATA, and the message object itself is passed
            // along with the error text.
            callback.onFailureWithItem(-1000, throwable.getMessage(), message);
        }
        ImStorage.getInstance().saveEntityAsync(message);
        manager.updateSendFailedConversation(message, senderInfo, receiverInfo);
        throwable.printStackTrace();
        Logger2.warn("NWIMSDK", throwable.getMessage());
    }
}
