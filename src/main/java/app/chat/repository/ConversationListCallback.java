package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;
import m.a.x.im.callback.MessageListCallback;
import rx.functions.Action1;

/**
 * Hands a page of messages to the screen; the oldest and the newest version shown move with it. An empty page
 * means there is nothing older.
 */
public class ConversationListCallback implements Action1<List> {
    public final ChatRepository manager;
    public final MessageListCallback callback;

    public ConversationListCallback(ChatRepository manager, MessageListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(List messages) {
        manager.loadingHistory = false;
        if (!messages.isEmpty()) {
            manager.oldestSequenceId = MessageUtils.minMessageVersion(messages, manager.oldestSequenceId);
            for (Object message : messages) {
                manager.newestSequenceId = Math.max(manager.newestSequenceId, ((BaseEntity) message).versionId);
            }
        }
        if (callback != null) {
            callback.onListResult(messages, !messages.isEmpty());
        }
    }
}
