/*
 * Rx error handler that turns a thrown error into a failure callback with code -1000 and the
 * error's message, then logs that message as a warning under the NWIMSDK tag.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;

/**
 * 通用的错误回调
 */
public class ConversationErrorNotifier implements Action1<Throwable> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public ConversationErrorNotifier(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // The callback is optional; when it is null, the error is only logged.
        if (callback != null) {
            callback.onFailure(-1000, throwable.getMessage());
        }
        Logger2.warn("NWIMSDK", throwable.getMessage());
    }
}
