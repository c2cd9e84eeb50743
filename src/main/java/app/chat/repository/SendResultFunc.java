/*
 * Rx filter for a raw send response. A failed response marks the message, notifies the listener
 * and persists the failure. The returned Boolean lets only successful responses that have an
 * origin string continue down the chain.
 */
package app.chat.repository;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;

/**
 * 发送结果的转换
 */
public class SendResultFunc implements Func1<RxResponse, Boolean> {
    public final ChatRepository manager;
    public final ItemActionCallback listener;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public SendResultFunc(ChatRepository manager, ItemActionCallback listener, BaseEntity message,
                          MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public Boolean call(RxResponse response) {
        // A failure is saved, logged and its conversation updated; the listener hears of it when set.
        if (!response.isSuccess()) {
            String errorMessage = response.getErrorMessage();
            // Status 2 is set first, so the listener and the asynchronous save both see the failed
            // message.
            message.status = 2;
            if (listener != null) {
                // The server's own response code is forwarded, unlike the fixed -1000 in
                // SendFailureAction. A null error message is sent as an empty string.
                listener.onFailureWithItem(response.getCode(), errorMessage != null ? errorMessage : "", message);
            }
            ImStorage.getInstance().saveEntityAsync(message);
            manager.updateSendFailedConversation(message, senderInfo, receiverInfo);
            Logger2.error("NWIMSDK", errorMessage == null ? "" : errorMessage);
        }
        // A successful response whose origin string is null is also dropped, without being marked
        // failed.
        return response.isSuccess() && response.getOriginStr() != null && response.getOriginStr() != null;
    }
}
