/*
 * Error branch for a message request. It reports code -1000 with the throwable's message to the
 * callback and logs the message.
 */
package app.chat.repository;

import m.a.x.im.callback.MessageCallback;
import app.log.Logger2;
import rx.functions.Action1;

public class SendErrorAction implements Action1<Throwable> {
    public final MessageCallback listener;
    public final GroupApi manager;

    public SendErrorAction(GroupApi manager, MessageCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        if (listener != null) {
            // The log line below runs whether or not a listener is set.
            listener.onFailure(-1000, throwable.getMessage());
        }
        Logger2.error("NWIMSDK", throwable.getMessage());
    }
}
