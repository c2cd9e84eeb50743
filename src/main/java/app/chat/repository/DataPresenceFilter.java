/*
 * Predicate that passes a conversation-list reply only when it reports success and carries a
 * non-null payload.
 */
package app.chat.repository;

import rx.functions.Func1;

import network.response.ConversationListResponse;
import app.net.rx.model.RxResponse;

/**
 * 检查数据有效性
 */
public class DataPresenceFilter implements Func1<RxResponse<ConversationListResponse>, Boolean> {

    public final ConversationManager manager;

    public DataPresenceFilter(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse<ConversationListResponse> conversationListResponseRxResponse) {
        // Both checks matter to ConversationSyncMerger, which reads the payload without checking
        // it for null.
        return conversationListResponseRxResponse.isSuccess() && conversationListResponseRxResponse.getData() != null;
    }
}
