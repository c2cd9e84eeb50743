package app.chat.repository;

import l.d.A;

import network.response.ConversationListResponse;
import app.net.rx.model.RxResponse;

/**
 * 检查数据有效性
 */
public class DataPresenceFilter implements A<RxResponse<ConversationListResponse>, Boolean> {

    public final ConversationManager manager;

    public DataPresenceFilter(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse<ConversationListResponse> conversationListResponseRxResponse) {
        // Drops failed responses and successes without data, so later casts of getData() receive a
        // value.
        return conversationListResponseRxResponse.isSuccess() && conversationListResponseRxResponse.getData() != null;
    }
}
