/*
 * Rx error handler that behaves like ErrorNotifier: failure code -1000 and the throwable's message
 * go to the callback if one is present, and the message is always logged as a warning.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;

/**
 * 通用的错误回调
 */
public class LoggedErrorNotifier implements Action1<Throwable> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public LoggedErrorNotifier(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // getMessage() may return null, and that null is passed unchanged to both the callback and
        // the logger.
        if (callback != null) {
            callback.onFailure(-1000, throwable.getMessage());
        }
        Logger2.warn("NWIMSDK", throwable.getMessage());
    }
}
