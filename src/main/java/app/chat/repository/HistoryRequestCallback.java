/*
 * Callback for a status sync run before a history load: both onResultList and onFailure call
 * loadHistoryMsgs with the same user, conversation key, class and list callback, so a failed sync
 * never blocks loading the messages.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import app.message.model.ConversationKey;
import app.net.rx.model.RxResponse;
import m.a.x.im.callback.MessageListCallback;
import m.a.x.im.callback.ResultListCallback;
import network.response.MessageStatusListResponse;

/**
 * Once the message statuses are synced (or the sync failed), the conversation's messages are loaded.
 */
public class HistoryRequestCallback<T extends BaseEntity<?>> implements ResultListCallback {
    public final ChatRepository manager;
    public final long currentUserId;
    public final ConversationKey key;
    public final Class<T> clazz;
    public final MessageListCallback<T> callback;

    public HistoryRequestCallback(ChatRepository manager, long currentUserId, ConversationKey key, Class<T> clazz,
                                  MessageListCallback<T> callback) {
        this.manager = manager;
        this.currentUserId = currentUserId;
        this.key = key;
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void onResultList(RxResponse<MessageStatusListResponse> response) {
        // The response is not read; only its arrival matters.
        manager.loadHistoryMsgs(currentUserId, key, clazz, callback);
    }

    @Override
    public void onFailure(int requestId, String reason) {
        // The request id and reason are dropped, and loading goes on just as after a success.
        manager.loadHistoryMsgs(currentUserId, key, clazz, callback);
    }
}
