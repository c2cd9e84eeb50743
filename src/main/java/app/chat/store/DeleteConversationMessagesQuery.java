/*
 * Supplies the SQL for a reusable statement that deletes every message of one conversation from
 * chat_messages.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class DeleteConversationMessagesQuery extends qb {
    
    public final MessageDatabase database;

    public DeleteConversationMessagesQuery(MessageDatabase database_, RoomDatabase db) {
        super(db);
        database = database_;
    }

    @Override
    public String c() {
        // The caller binds the three placeholders in order: hostUid, targetId, conversationType.
        return "DELETE FROM chat_messages WHERE hostUid = ? AND targetId = ? AND conversationType = ?";
    }

}
