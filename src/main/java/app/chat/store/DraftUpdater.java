/*
 * Stores a draft on an existing conversation. The row gets the host's highest conversation
 * versionId for its topSign and the current time, and the same values plus the draft go into
 * originDataString before updateConversation saves it.
 */
package app.chat.store;

import database.entity.ConversationRecord;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftUpdater implements rx.functions.Func1<Integer, ConversationRecord> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;
    public final String draft;

    public DraftUpdater(ImStorage database, long uid, long targetId, int conversationType, String draft) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.draft = draft;
    }

    @Override
    public ConversationRecord call(Integer dummy) {

        ConversationRecord conversation = this.database.dao().getConversation(uid, targetId, conversationType);
        if (conversation != null) {
            // Example: if the host's topSign 0 conversations reach versionId 57, this one is set
            // to 57 too. Its new updateTime then puts it first in updateTime-descending reads.
            long versionId = this.database.dao().getMaxVersionId(uid, conversation.topSign);
            long updateTime = System.currentTimeMillis();
            try {
                conversation.versionId = versionId;
                conversation.updateTime = updateTime;
                conversation.draft = draft;
                JSONObject json = new JSONObject(conversation.originDataString);
                json.put("version_id", versionId);
                json.put("update_time", updateTime);
                // With org.json, putting a null value removes the key, so a null draft drops it
                // from the JSON.
                json.put("draft", draft);
                conversation.originDataString = json.toString();
                database.dao().updateConversation(conversation);

            } catch (JSONException e) {
                // The fields set above stay changed on the returned object even though nothing was
                // saved.
                e.printStackTrace();
                Logger2.info("NWIMSDK", e.toString());

            }
        }

        return conversation;
    }
}
