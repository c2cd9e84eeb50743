/*
 * Maps an emitted batch id to a history-message request for the conversation held in the captured
 * ConversationKey, and returns that request observable for the caller to subscribe to or flatten.
 */
package app.chat.repository;

import app.message.model.ConversationKey;
import network.response.MessageBatchResponse;
import im.message.api.MessageRequests;
import app.net.rx.model.RxResponse;

public class ConversationQueryFunc implements rx.functions.Func1<Long, rx.Observable<RxResponse<MessageBatchResponse>>> {
    public final ChatRepository loader;
    public final ConversationKey request;

    public ConversationQueryFunc(ChatRepository loader, ConversationKey request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public rx.Observable<RxResponse<MessageBatchResponse>> call(Long minBatchId) {
        // Unboxes the id before the call, so a null emission throws NullPointerException here.
        long mi = minBatchId;
        return MessageRequests.getHistoryMessages(
                this.request.conversationType,
                this.request.targetId,
                mi,
                this.request.extra
        );
    }

}
