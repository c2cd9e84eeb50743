/*
 * Rx error handler for fetching the history conversation list. It logs the throwable as an error,
 * then reports code -1 with the throwable's message to the list callback when one is set.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ConversationListCallback;
import app.log.Logger2;

public class HistoryListErrorHandler implements Action1<Throwable> {
    public final ConversationManager manager;
    public final ConversationListCallback callback;

    public HistoryListErrorHandler(ConversationManager manager, ConversationListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // Logging comes first, so the error is recorded even if the callback throws.
        Logger2.error("NWIMSDK", "拉取历史会话列表异常: getConversationHistoryList  " + throwable);
        if (callback != null) {
            callback.onFailure(-1, throwable.getMessage());
        }
    }
}
