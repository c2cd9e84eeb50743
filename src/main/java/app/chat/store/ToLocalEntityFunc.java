package app.chat.store;

import im.client.app.api.message.BaseEntity;

import database.entity.ChatMessageRecord;

/**
 * 将消息对象转换成本地entity
 */
public class ToLocalEntityFunc implements l.d.A<BaseEntity<?>, ChatMessageRecord> {

    public final DataManager dataManager;

    public ToLocalEntityFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ChatMessageRecord call(BaseEntity<?> entity) {
        return ChatMessageRecord.fromChatMsgEntity(entity);
    }
}
