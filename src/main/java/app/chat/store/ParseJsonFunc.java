/*
 * Turns each emitted JSONObject into a message record by serialising it back to a string and
 * passing that to ChatMessageRecord.fromJson.
 */
package app.chat.store;

import database.entity.ChatMessageRecord;

import org.json.JSONObject;

public class ParseJsonFunc implements rx.functions.Func1<JSONObject, ChatMessageRecord> {

    public final ImStorage dataManager;

    public ParseJsonFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ChatMessageRecord call(JSONObject jsonObject) {
        return ChatMessageRecord.fromJson(jsonObject.toString());
    }
}
