/*
 * For the conversation id given at construction, queries two versions from the DAO with flag 1 and
 * then flag 0. It emits them as a pair in that order, the order LocalConversationFunc reads them.
 */
package app.chat.store;

import android.util.Pair;

public class VersionPairFunc implements rx.functions.Func1<Long, Pair<Long, Long>> {

    public final ImStorage dataManager;
    public final long conversationId;

    public VersionPairFunc(ImStorage dataManager, long conversationId) {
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
