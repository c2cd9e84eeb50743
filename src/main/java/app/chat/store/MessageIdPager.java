/*
 * Turns a version cursor into up to 45 message ids of one conversation, newest createTime first.
 */
package app.chat.store;

import java.util.List;

public class MessageIdPager implements rx.functions.Func1<Long, List<Long>> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;

    public MessageIdPager(ImStorage database, long uid, long targetId, int conversationType) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public List<Long> call(Long versionId) {
        // The +1 makes the strict bound inclusive: cursor 100 reads versions up to and including
        // 100.
        return database.dao().getMessageIdPage(uid, targetId, conversationType, versionId+1, 45);
    }
}
