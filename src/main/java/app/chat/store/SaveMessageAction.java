package app.chat.store;

import l.d.b_2;

import database.entity.ChatMessageRecord;

public class SaveMessageAction implements b_2<ChatMessageRecord> {

    public final DataManager dataManager;

    public SaveMessageAction(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(ChatMessageRecord result) {
        if (result == null) {
            return;
        }
        dataManager.dao().insertMessage(result);
    }
}
