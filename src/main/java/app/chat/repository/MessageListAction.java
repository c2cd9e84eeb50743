/*
 * Subscriber step after an older stored page is read: an empty list sends the load to
 * requestHistoryMsgsFromNet with the same key, class and callback, and a non-empty one is handed
 * to a new ConversationListCallback for delivery.
 */
package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import m.a.x.im.callback.MessageListCallback;
import rx.functions.Action1;

/**
 * An older stored page: shown when there is one, else the older page comes from the server.
 */
public class MessageListAction<T extends BaseEntity<?>> implements Action1<List<T>> {
    public final ChatRepository manager;
    public final MessageListCallback<T> callback;
    public final ConversationKey key;
    public final Class<T> clazz;

    public MessageListAction(ChatRepository manager, MessageListCallback<T> callback, ConversationKey key, Class<T> clazz) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
        this.clazz = clazz;
    }

    @Override
    public void call(List<T> messages) {
        // Only emptiness decides: a partly filled page is shown as it is and no server request is
        // made.
        if (messages.isEmpty()) {
            manager.requestHistoryMsgsFromNet(key, clazz, callback);
        } else {
            new ConversationListCallback(manager, callback).call(messages);
        }
    }
}
