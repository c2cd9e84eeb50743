package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import rx.functions.Action1;

/**
 * Hands the new messages to the listener of the open conversation and ends the fetch; a fetch marked while it
 * ran starts now.
 */
public class DataUniqAction<T extends BaseEntity<?>> implements Action1<List<T>> {
    public final ChatRepository manager;
    public final ConversationKey key;
    public final Class<T> clazz;

    public DataUniqAction(ChatRepository manager, ConversationKey key, Class<T> clazz) {
        this.manager = manager;
        this.key = key;
        this.clazz = clazz;
    }

    @Override
    public void call(List<T> messages) {
        manager.notifyNewMessageListener(messages);
        boolean again = manager.newMsgsState == 3;
        manager.newMsgsState = 1;
        if (again) {
            manager.requestNewMsgs(key, clazz, true);
        }
    }
}
