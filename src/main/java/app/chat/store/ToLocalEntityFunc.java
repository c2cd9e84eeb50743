/*
 * Maps each received message entity to a ChatMessageRecord through fromChatMsgEntity, the same
 * conversion HasUnreadFunc applies before inserting.
 */
package app.chat.store;

import app.im.core.api.model.BaseEntity;

import database.entity.ChatMessageRecord;

/**
 * 将消息对象转换成本地entity
 */
public class ToLocalEntityFunc implements rx.functions.Func1<BaseEntity<?>, ChatMessageRecord> {

    public final ImStorage dataManager;

    public ToLocalEntityFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ChatMessageRecord call(BaseEntity<?> entity) {
        return ChatMessageRecord.fromChatMsgEntity(entity);
    }
}
