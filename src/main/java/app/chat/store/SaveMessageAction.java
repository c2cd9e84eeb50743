/*
 * Inserts each emitted message record through the DAO's insertMessage and returns early on null,
 * so only real records reach the insert.
 */
package app.chat.store;

import rx.functions.Action1;

import database.entity.ChatMessageRecord;

public class SaveMessageAction implements Action1<ChatMessageRecord> {

    public final ImStorage dataManager;

    public SaveMessageAction(ImStorage dataManager) {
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
