package app.chat.store;

import database.entity.ChatMessageRecord;

public class NotNullActionFunc implements l.d.A<ChatMessageRecord, Boolean> {

    public final DataManager dataManager;
    public final ChatMessageRecord value;

    public NotNullActionFunc(DataManager dataManager, ChatMessageRecord value) {
        this.dataManager = dataManager;
        this.value = value;
    }

    @Override
    public Boolean call(ChatMessageRecord entity) {
        return value != null;
    }
}
