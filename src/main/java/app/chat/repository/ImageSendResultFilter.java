/*
 * Filter over a send response that passes only successful responses with an origin string present.
 * For a failed response it first runs the failure path: status 2 on the message, the listener
 * notified with the server code, an async save, the failed-conversation update and an error log.
 */
package app.chat.repository;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

public class ImageSendResultFilter implements rx.functions.Func1 {
    public final ChatRepository loader;
    public final ItemActionCallback listener;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public ImageSendResultFilter(ChatRepository loader, ItemActionCallback listener, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
        this.loader = loader;
        this.listener = listener;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    /**
     * Typed variant that the raw Func1 bridge below calls.
     */
    public Boolean call(RxResponse response) {
        if (!response.isSuccess()) {
            String error = response.getErrorMessage();
            this.message.status = 2;
            if (this.listener != null) {
                // A null error message is replaced by an empty string for both the listener and
                // the log.
                this.listener.onFailureWithItem(response.getCode(), error == null ? "" : error, this.message);
            }
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.loader.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
            Logger2.error("NWIMSDK", error == null ? "" : error);
        }

        // A successful response with a null origin string is dropped without any failure handling.
        return (response.isSuccess() && response.getOriginStr() != null && response.getOriginStr() != null);
    }

    @Override
    public Object call(Object response) {
        // Casts the raw argument, so a value that is not an RxResponse throws ClassCastException.
        return call((RxResponse) response);
    }
}
