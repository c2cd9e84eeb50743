/*
 * Error action for image sending: sets status 2 on the message, reports the failure with code
 * -1000 to the optional listener, saves the message asynchronously, updates its conversation as a
 * failed send, then logs.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;

public class ImageSendFailureHandler implements Action1<Throwable> {
    public final ChatRepository conversationLoader;
    public final BaseEntity message;
    public final ItemActionCallback listener;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public ImageSendFailureHandler(ChatRepository conversationLoader, BaseEntity message, ItemActionCallback listener, MessageAction senderInfo, MessageAction receiverInfo) {
        this.conversationLoader = conversationLoader;
        this.message = message;
        this.listener = listener;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(Throwable error) {
        // The status is set before the listener call and the save, so both see the changed
        // message.
        this.message.status = 2;
        if (listener != null) {
            listener.onFailureWithItem(-1000, error.getMessage(), this.message);
        }
        ImStorage.getInstance().saveEntityAsync(this.message);
        this.conversationLoader.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);

        // Logging comes last, and a null error message is passed to Logger2 as it is.
        error.printStackTrace();
        Logger2.error("NWIMSDK", error.getMessage());
    }
}
