package app.chat.store;

import l.d.b_2;

import database.entity.ChatMessageRecord;

public class UpdateAction implements b_2<ChatMessageRecord> {

    public final DataManager dataManager;

    public UpdateAction(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(ChatMessageRecord record) {
        dataManager.dao().updateMessage(record);
    }
}
