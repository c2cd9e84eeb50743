/*
 * Sets a conversation's undisturbedSign in both the column and the undisturbed_sign key of
 * originDataString, then saves the row. The Action1 argument is ignored, and a missing
 * conversation is skipped.
 */
package app.chat.store;

import rx.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

import database.entity.ConversationRecord;

public class UndisturbedSignUpdater implements Action1<Object> {

    public final ImStorage database;
    public final long uid;
    public final long targetId;
    public final int conversationType;
    public final int undisturbedSign;

    public UndisturbedSignUpdater(ImStorage database, long uid, long targetId, int conversationType, int undisturbedSign) {
        this.database = database;
        this.uid = uid;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.undisturbedSign = undisturbedSign;
    }

    @Override
    public void call(Object conversationRecord) {

        ConversationRecord conversation = this.database.dao().getConversation(uid, targetId, conversationType);
        if (conversation != null) {
            try {
                // Unlike DraftUpdater, versionId and updateTime are left alone, so the
                // conversation keeps its place in listings.
                conversation.undisturbedSign = undisturbedSign;
                JSONObject json = new JSONObject(conversation.originDataString);
                json.put("undisturbed_sign", undisturbedSign);
                conversation.originDataString = json.toString();
                database.dao().updateConversation(conversation);

            } catch (JSONException e) {
                // On a parse failure only the stack trace is printed, and the row is not written.
                e.printStackTrace();

            }
        }

    }
}
