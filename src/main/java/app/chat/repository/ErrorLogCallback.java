/*
 * Error step of a message-list load: it clears the repository's loadingHistory flag, logs the
 * throwable and, when a callback is set, reports -1000 with the throwable's message.
 */
package app.chat.repository;

import app.log.Logger2;
import m.a.x.im.callback.MessageListCallback;
import rx.functions.Action1;

/**
 * A failed load of messages: logged and reported to the screen with -1000.
 */
public class ErrorLogCallback implements Action1<Throwable> {
    public final ChatRepository manager;
    public final MessageListCallback callback;

    public ErrorLogCallback(ChatRepository manager, MessageListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // Cleared before the callback check, so the flag is reset even when no callback is set.
        manager.loadingHistory = false;
        Logger2.error("NWIMSDK", String.valueOf(throwable));
        if (callback != null) {
            callback.onFailure(-1000, throwable.getMessage());
        }
    }
}
