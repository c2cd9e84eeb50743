/*
 * Filter step for a new-message fetch: true for a successful response with data; otherwise
 * newMsgsState goes to 1, the failure is logged with the conversation's target id and the item is
 * dropped.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import app.log.Logger2;
import app.message.model.ConversationKey;
import app.net.rx.model.RxResponse;
import network.response.MessageBatchResponse;
import rx.functions.Func1;

/**
 * Passes new messages that the server gave; a refused fetch ends (the next may start).
 */
public class ResultFlagFunc<T extends BaseEntity<?>> implements Func1<RxResponse<MessageBatchResponse>, Boolean> {
    public final ChatRepository manager;
    public final ConversationKey key;
    public final Class<T> clazz;

    public ResultFlagFunc(ChatRepository manager, ConversationKey key, Class<T> clazz) {
        this.manager = manager;
        this.key = key;
        this.clazz = clazz;
    }

    @Override
    public Boolean call(RxResponse<MessageBatchResponse> response) {
        if (response.isSuccess() && response.getData() != null) {
            return true;
        }
        // Set before returning false, because no later step runs for a dropped response, so the
        // fetch state is reset only here.
        manager.newMsgsState = 1;
        Logger2.error("NWIMSDK", "new msgs of " + key.targetId + ": " + response.getErrorMessage());
        return false;
    }
}
