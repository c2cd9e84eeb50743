/*
 * Converts each received message entity to a local message record, inserts it through the storage
 * DAO, and returns true only when the insert's return value is greater than zero.
 */
package app.chat.store;

import app.im.core.api.model.BaseEntity;

import database.entity.ChatMessageRecord;

public class HasUnreadFunc implements rx.functions.Func1<BaseEntity<?>, Boolean> {

    public final ImStorage dataManager;

    public HasUnreadFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Boolean call(BaseEntity<?> entity) {
        ChatMessageRecord record = ChatMessageRecord.fromChatMsgEntity(entity);
        return dataManager.dao().insertMessage(record) > 0;
    }
}
