/*
 * Rx error handler that reports a failure with code -1000, the same value as
 * ErrorCode.ABNORMAL_DATA, and the throwable's message, then logs that message as an NWIMSDK
 * warning.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;

public class ErrorNotifier implements Action1<Throwable> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public ErrorNotifier(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // The warning is logged even when no callback was given.
        if (callback != null) {
            callback.onFailure(-1000, throwable.getMessage());
        }
        Logger2.warn("NWIMSDK", throwable.getMessage());
    }
}
