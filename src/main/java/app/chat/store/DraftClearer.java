/*
 * Clears a conversation's draft in both places it is kept: the draft column and the draft key
 * inside originDataString. It then saves the row with updateConversation. The Integer argument is
 * ignored.
 */
package app.chat.store;

import database.entity.ConversationRecord;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftClearer implements rx.functions.Func1<Integer, ConversationRecord> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;

    public DraftClearer(ImStorage database, long uid, long targetId, int conversationType) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public ConversationRecord call(Integer ignored) {
        ConversationRecord conversation = this.database.dao().getConversation(uid, targetId, conversationType);
        if (conversation != null) {
            try {
                // The field is cleared before parsing. If the JSON fails to parse, the returned
                // record has no draft in memory while the stored row keeps its draft.
                conversation.draft = null;
                JSONObject json = new JSONObject(conversation.originDataString);
                if (json.has("draft")) {
                    json.remove("draft");
                }
                conversation.originDataString = json.toString();
                database.dao().updateConversation(conversation);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.info("NWIMSDK", e.toString());
            }
        }
        // Returns null when the conversation does not exist.
        return conversation;
    }
}
