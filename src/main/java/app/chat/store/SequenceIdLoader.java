/*
 * Ignores its input and returns the highest sequenceId stored for the captured conversation, as a
 * primitive that is never null.
 */
package app.chat.store;

public class SequenceIdLoader implements rx.functions.Func1<Object, Long> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;

    public SequenceIdLoader(ImStorage database, long uid, long targetId, int conversationType) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public Long call(Object dummy) {
        return database.dao().getMaxSequenceId(uid, targetId, conversationType);
    }
}
