package app.chat.store;

import database.entity.ChatMessageRecord;

import org.json.JSONObject;

public class ParseJsonFunc implements l.d.A<JSONObject, ChatMessageRecord> {

    public final DataManager dataManager;

    public ParseJsonFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ChatMessageRecord call(JSONObject jsonObject) {
        return ChatMessageRecord.fromJson(jsonObject.toString());
    }
}
