/*
 * Supplies the SQL for a reusable statement that deletes chat_messages rows matching both a
 * messageId and a sequenceId.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class DeleteMessageBySequenceQuery extends qb {
    
    public final MessageDatabase database;

    public DeleteMessageBySequenceQuery(MessageDatabase database_, RoomDatabase db) {
        super(db);
        database = database_;
    }

    @Override
    public String c() {
        // Both values must match, so a row with the right messageId but a different sequenceId is
        // kept.
        return "DELETE FROM chat_messages WHERE messageId = ? AND sequenceId = ?";
    }

}
