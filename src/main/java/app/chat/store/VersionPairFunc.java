package app.chat.store;

import android.util.Pair;

public class VersionPairFunc implements l.d.A<Long, Pair<Long, Long>> {

    public final DataManager dataManager;
    public final long conversationId;

    public VersionPairFunc(DataManager dataManager, long conversationId) {
        this.dataManager = dataManager;
        this.conversationId = conversationId;
    }

    @Override
    public Pair<Long, Long> call(Long result) {
        long maxVersion = dataManager.dao().queryConversationVersion(conversationId, 1);
        long minVersion = dataManager.dao().queryConversationVersion(conversationId, 0);
        return Pair.create(maxVersion, minVersion);
    }
}
