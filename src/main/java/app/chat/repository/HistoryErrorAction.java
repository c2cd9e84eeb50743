/*
 * Error branch for loading the stored history conversation list. It logs the throwable and reports
 * it to the owner's callback.
 */
package app.chat.repository;

import m.app.util.LogUtils;
import rx.functions.Action1;

/**
 * 历史会话列表加载异常处理
 */
public class HistoryErrorAction implements Action1<Throwable> {

    public final HistoryLoadCallback owner;

    public HistoryErrorAction(HistoryLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.logDebug("拉历史会话列表异常: " + throwable);
        if (owner.callback != null) {
            // Code -1 marks this local failure. The message comes from the throwable and may be
            // null.
            owner.callback.onFailure(-1, throwable.getMessage());
        }
    }
}
