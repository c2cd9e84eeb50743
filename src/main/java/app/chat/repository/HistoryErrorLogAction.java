/*
 * Error branch for a conversation network request. It resets the manager's sync state to 1 and
 * logs the failure.
 */
package app.chat.repository;

import app.log.Logger2;
import rx.functions.Action1;

/**
 * [会话] 网络请求异常
 * historyManager 会话管理
 */
public class HistoryErrorLogAction implements Action1<Throwable> {
    public final ConversationManager historyManager;

    public HistoryErrorLogAction(ConversationManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public void call(Throwable throwable) {
        // The state is reset before logging, so a later sync can start again even after this
        // failure.
        ConversationManager.setSyncState(historyManager, 1);
        throwable.printStackTrace();
        Logger2.error("NWIMSDK", throwable.getMessage());
    }
}
