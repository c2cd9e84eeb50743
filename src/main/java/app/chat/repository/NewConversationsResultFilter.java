/*
 * Rx filter for a new-conversations response. It passes only successful responses that have data.
 * On failure it logs the error and adjusts the manager's sync state.
 */
package app.chat.repository;

import network.response.ConversationListResponse;
import app.log.Logger2;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;

/**
 * 会话异常统一处理
 */
public class NewConversationsResultFilter implements Func1<RxResponse<ConversationListResponse>, Boolean> {
    public final ConversationManager manager;
    public final Object tag;
    public final Class conversationClass;

    public NewConversationsResultFilter(ConversationManager manager, Object tag, Class conversationClass) {
        this.manager = manager;
        this.tag = tag;
        this.conversationClass = conversationClass;
    }

    @Override
    public Boolean call(RxResponse<ConversationListResponse> response) {
        if (!response.isSuccess()) {
            String errorMessage = response.getErrorMessage();
            Logger2.error("NWIMSDK", errorMessage == null ? "" : errorMessage);
            // State 3 is reset to 1 and the request is sent again for the same tag and class.
            // State 2 is only reset to 1. Any other state is left as it is.
            if (ConversationManager.getSyncState(manager) == 3) {
                ConversationManager.setSyncState(manager, 1);
                ConversationManager.requestNewConversationsOf(manager, tag, conversationClass);
            } else if (ConversationManager.getSyncState(manager) == 2) {
                ConversationManager.setSyncState(manager, 1);
            }
        }
        // A successful response with null data is also dropped. For example, success with data
        // gives true, while success with no data or any failure gives false.
        return response.isSuccess() && response.getData() != null;
    }
}
