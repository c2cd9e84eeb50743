package app.chat.store;

import im.client.app.api.message.ConversationBase;
import app.json.MessageUtils;
import database.entity.ConversationRecord;

/**
 * 保存会话
 */
@SuppressWarnings("rawtypes")
public class SaveConversationFunc implements l.d.A {

    public final DataManager dataManager;

    public SaveConversationFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Returns whatever insertConversation returns, boxed.
     */
    public Long call(ConversationBase conversation) {
        ConversationRecord record = MessageUtils.toConversationRecord(conversation);
        return dataManager.dao().insertConversation(record);
    }

    @Override
    public Object call(Object o) {
        return call((ConversationBase) o);
    }
}
