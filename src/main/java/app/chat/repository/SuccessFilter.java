/*
 * Filter that passes only successful conversation-list responses; unlike the other filters here,
 * it does not check that data is present.
 */
package app.chat.repository;

import network.response.ConversationListResponse;
import app.net.rx.model.RxResponse;

public class SuccessFilter implements rx.functions.Func1<RxResponse<ConversationListResponse>, Boolean> {
    public final ConversationManager manager;

    public SuccessFilter(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse<ConversationListResponse> response) {
        return response.isSuccess();
    }
}
