package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import m.a.x.im.callback.MessageListCallback;
import rx.functions.Action1;

/**
 * The stored first page: with none stored the first screen comes from the server; else the page is shown and the
 * messages newer than it are fetched.
 */
public class ConversationSyncCallback<T extends BaseEntity<?>> implements Action1<List<T>> {
    public final ChatRepository manager;
    public final ConversationKey key;
    public final Class<T> clazz;
    public final MessageListCallback<T> callback;

    public ConversationSyncCallback(ChatRepository manager, ConversationKey key, Class<T> clazz, MessageListCallback<T> callback) {
        this.manager = manager;
        this.key = key;
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void call(List<T> messages) {
        if (messages.isEmpty()) {
            manager.requestFirstScreen(key, clazz, callback);
            return;
        }
        new ConversationListCallback(manager, callback).call(messages);
        manager.requestNewMsgsByUser(key, clazz);
    }
}
