package app.chat.store;

import im.client.app.api.message.BaseEntity;

import database.entity.ChatMessageRecord;

public class HasUnreadFunc implements l.d.A<BaseEntity<?>, Boolean> {

    public final DataManager dataManager;

    public HasUnreadFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Boolean call(BaseEntity<?> entity) {
        ChatMessageRecord record = ChatMessageRecord.fromChatMsgEntity(entity);
        // This inserts as a side effect and returns true only when insertMessage returns a value
        // above zero.
        return dataManager.dao().insertMessage(record) > 0;
    }
}
