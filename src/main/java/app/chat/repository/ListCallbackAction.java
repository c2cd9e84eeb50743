package app.chat.repository;

import java.util.List;

import b.j.q.c_2;
import rx.functions.Action1;

/**
 * Notifies the repository's new-message listeners first, then the optional callback, with the same
 * list.
 */
public class ListCallbackAction implements Action1 {
    public final ChatRepository loader;
    public final c_2 callback;

    public ListCallbackAction(ChatRepository loader, c_2 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public void call(List messageList) {
        this.loader.notifyNewMessageListener(messageList);
        if (this.callback != null) {
            this.callback.accept(messageList);
        }
    }

    @Override
    public void call(Object messageList) {
        call((List) messageList);
    }
}
