/*
 * FlatMap step after a server history page is saved: it ignores the save result, even false, and
 * reads from ImStorage the messages of this user and conversation as instances of clazz, bounded
 * by the repository's oldestSequenceId.
 */
package app.chat.repository;

import java.util.List;

import app.chat.store.ImStorage;
import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import rx.Observable;
import rx.functions.Func1;

/**
 * Once the server's history page is stored: the stored page older than the oldest message shown.
 */
public class HistorySaveFunc<T extends BaseEntity<?>> implements Func1<Boolean, Observable<List<T>>> {
    public final ChatRepository manager;
    public final Class<T> clazz;
    public final long currentUserId;
    public final ConversationKey key;

    public HistorySaveFunc(ChatRepository manager, Class<T> clazz, long currentUserId, ConversationKey key) {
        this.manager = manager;
        this.clazz = clazz;
        this.currentUserId = currentUserId;
        this.key = key;
    }

    @Override
    public Observable<List<T>> call(Boolean saved) {
        // oldestSequenceId is read when call runs, not when this function is built, so it must
        // already point at the oldest message shown; LoadFirstPageFunc uses 0 for the first page.
        return ImStorage.getInstance().loadListByClass(clazz, currentUserId, key.targetId, key.conversationType,
                manager.oldestSequenceId);
    }
}
