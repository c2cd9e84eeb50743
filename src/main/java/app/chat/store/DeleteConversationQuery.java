/*
 * Supplies the SQL for a reusable statement that deletes one conversation row. Its messages in
 * chat_messages are left in place.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class DeleteConversationQuery extends qb {
    
    public final MessageDatabase database;

    public DeleteConversationQuery(MessageDatabase database_, RoomDatabase db) {
        super(db);
        database = database_;
    }

    
    @Override
    public String c() {
        // The placeholders are bound in order: hostUid, targetId, conversationType.
        return "DELETE FROM conversations WHERE hostUid = ? AND targetId = ? AND conversationType = ?";
    }

}
