package app.chat.repository;

import app.log.Logger2;
import rx.functions.Action1;

/**
 * A status sync that failed ends, so that the next one may start.
 */
public class LostMessagesErrorAction implements Action1<Throwable> {
    public final ChatRepository manager;

    public LostMessagesErrorAction(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public void call(Throwable throwable) {
        manager.syncState = 1;
        Logger2.error("NWIMSDK", "msg status sync error: " + throwable);
    }
}
