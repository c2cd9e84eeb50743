/*
 * Maps each incoming version id, which it ignores, to the Long that ImStorage.removeMessage
 * returns for the captured host, target and conversation type.
 */
package app.chat.store;

public class MessageCountLoader implements rx.functions.Func1<Long, Long> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;

    public MessageCountLoader(ImStorage database, long uid, long targetId, int conversationType) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public Long call(Long versionId) {
        return database.removeMessage(uid, targetId, conversationType);
    }
}
