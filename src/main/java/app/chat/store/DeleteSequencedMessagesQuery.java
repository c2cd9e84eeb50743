/*
 * Supplies the SQL for a reusable statement that deletes messages in one conversation with a given
 * sequenceId and a messageId of 0.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class DeleteSequencedMessagesQuery extends qb {
    
    public final MessageDatabase database;

    public DeleteSequencedMessagesQuery(MessageDatabase database_, RoomDatabase db) {
        super(db);
        database = database_;
    }

    
    @Override
    public String c() {
        // Four placeholders are bound: hostUid, targetId, conversationType, sequenceId. Rows with
        // a non-zero messageId are never touched.
        return "DELETE FROM chat_messages WHERE hostUid = ? AND targetId = ? AND conversationType = ? AND sequenceId = ? AND messageId = 0";
    }

}
