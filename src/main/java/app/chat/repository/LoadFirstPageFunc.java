package app.chat.repository;

import java.util.List;

import app.chat.store.ImStorage;
import app.im.core.ImCenter;
import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import rx.Observable;
import rx.functions.Func1;

/**
 * The newest stored page of the conversation; the newest version that came from the server is where the next
 * fetch of new messages starts.
 */
public class LoadFirstPageFunc<T extends BaseEntity<?>> implements Func1<Long, Observable<List<T>>> {
    public final ChatRepository manager;
    public final Class<T> clazz;
    public final ConversationKey key;

    public LoadFirstPageFunc(ChatRepository manager, Class<T> clazz, ConversationKey key) {
        this.manager = manager;
        this.clazz = clazz;
        this.key = key;
    }

    @Override
    public Observable<List<T>> call(Long maxSequenceId) {
        long uid = ImCenter.getInstance().getCurrentUid();
        manager.newestSequenceId = ImStorage.getInstance().dao().getMaxRemoteVersion(uid, key.targetId, key.conversationType);
        manager.oldestSequenceId = 0;
        return ImStorage.getInstance().loadListByClass(clazz, uid, key.targetId, key.conversationType, 0L);
    }
}
