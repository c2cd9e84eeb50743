/*
 * Error action for the first-page conversation list query: logs the error as a warning and reports
 * failure to the optional callback with code -1 and the error's message.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ConversationListCallback;
import m.app.util.LogUtils;

public class SessionListErrorHandler implements Action1<Throwable> {
    public final ConversationManager manager;
    public final ConversationListCallback callback;

    public SessionListErrorHandler(ConversationManager manager, ConversationListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable error) {
        LogUtils.logWarning("查询服务首屏会话列表异常: " + error);
        if (this.callback != null) {
            this.callback.onFailure(-1, error.getMessage());
        }
    }
}
