/*
 * An error action that passes any Throwable to the conversation callback as code -1 along with the
 * throwable's message.
 */
package app.chat.repository;

import m.a.x.im.callback.SingleConversationCallback;
import rx.functions.Action1;

/**
 * A recall that failed on the way: reported with -1.
 */
public class ThrowableCallback implements Action1<Throwable> {
    public final ChatRepository manager;
    public final SingleConversationCallback callback;

    public ThrowableCallback(ChatRepository manager, SingleConversationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        // With a null callback the error is dropped; the manager field is never read.
        if (callback != null) {
            callback.onFailure(-1, throwable.getMessage());
        }
    }
}
