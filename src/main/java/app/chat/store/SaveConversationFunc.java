/*
 * Converts each emitted conversation into a storage record through MessageUtils and returns the
 * Long that insertConversation gives back. The untyped call first casts its argument to
 * ConversationBase, so other types throw.
 */
package app.chat.store;

import app.im.core.api.model.ConversationBase;
import app.json.MessageUtils;
import database.entity.ConversationRecord;

/**
 * 保存会话
 */
@SuppressWarnings("rawtypes")
public class SaveConversationFunc implements rx.functions.Func1 {

    public final ImStorage dataManager;

    public SaveConversationFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    public Long call(ConversationBase conversation) {
        ConversationRecord record = MessageUtils.toConversationRecord(conversation);
        return dataManager.dao().insertConversation(record);
    }

    @Override
    public Object call(Object o) {
        return call((ConversationBase) o);
    }
}
