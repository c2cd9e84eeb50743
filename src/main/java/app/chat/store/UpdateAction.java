/*
 * Passes each emitted message record to the DAO's updateMessage, the same call SaveLocalAction
 * makes.
 */
package app.chat.store;

import rx.functions.Action1;

import database.entity.ChatMessageRecord;

public class UpdateAction implements Action1<ChatMessageRecord> {

    public final ImStorage dataManager;

    public UpdateAction(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(ChatMessageRecord record) {
        dataManager.dao().updateMessage(record);
    }
}
