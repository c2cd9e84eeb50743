package app.chat.repository;

import java.util.List;

import app.chat.store.ImStorage;
import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import rx.Observable;
import rx.functions.Func1;

/**
 * Once the first screen from the server is stored: the newest stored page of the conversation.
 */
public class ClearConversationFunc<T extends BaseEntity<?>> implements Func1<Boolean, Observable<List<T>>> {
    public final ChatRepository manager;
    public final long currentUserId;
    public final ConversationKey key;
    public final Class<T> clazz;

    public ClearConversationFunc(ChatRepository manager, long currentUserId, ConversationKey key, Class<T> clazz) {
        this.manager = manager;
        this.currentUserId = currentUserId;
        this.key = key;
        this.clazz = clazz;
    }

    @Override
    public Observable<List<T>> call(Boolean saved) {
        return ImStorage.getInstance().loadListByClass(clazz, currentUserId, key.targetId, key.conversationType, 0L);
    }
}
