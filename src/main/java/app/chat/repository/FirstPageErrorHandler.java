/*
 * Error action for the first-page conversation query: logs the throwable at debug level and
 * reports failure to the optional callback with code -1 and the throwable's message, which may be
 * null.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.ConversationListCallback;
import m.app.util.LogUtils;

public class FirstPageErrorHandler implements Action1<Throwable> {
    public final ConversationManager manager;
    public final ConversationListCallback callback;

    public FirstPageErrorHandler(ConversationManager manager, ConversationListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.logDebug("查询首屏会话异常" + throwable);
        if (this.callback != null) {
            this.callback.onFailure(-1, throwable.getMessage());
        }
    }
}
