/*
 * Clears the unread state of one stored conversation on each emission. It loads the record
 * matching the from id, to id and limit captured at construction, zeroes its unreadCount, sets
 * unread_count to 0 in its stored JSON, drops any remind_info key, and saves the record back.
 */
package app.chat.store;

import rx.functions.Action1;

import database.entity.ConversationRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearUnreadAction implements Action1<Object> {

    public final ImStorage dataManager;
    public final long fromId, toId;
    public final int limit;

    public ClearUnreadAction(ImStorage dataManager, long fromId, long toId, int limit) {
        this.dataManager = dataManager;
        this.fromId = fromId;
        this.toId = toId;
        this.limit = limit;
    }

    @Override
    public void call(Object result) {
        ConversationRecord record = dataManager.dao().queryConversation(fromId, toId, limit);
        if (record != null) {
            record.unreadCount = 0;
            try {
                // If the stored JSON fails to parse or update, the exception is printed and
                // updateConversation is skipped, so the zeroed unreadCount is never written.
                JSONObject json = new JSONObject(record.originDataString);
                json.put("unread_count", 0);
                if (json.has("remind_info")) {
                    json.remove("remind_info");
                }
                record.originDataString = json.toString();
                dataManager.dao().updateConversation(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
