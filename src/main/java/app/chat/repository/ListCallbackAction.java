/*
 * Action that publishes a loaded message list: the repository's new-message listeners are notified
 * first, then the optional consumer receives the same list.
 */
package app.chat.repository;

import java.util.List;

import androidx.core.util.Consumer;
import rx.functions.Action1;

public class ListCallbackAction implements Action1 {
    public final ChatRepository loader;
    public final Consumer callback;

    public ListCallbackAction(ChatRepository loader, Consumer callback) {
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
        // Raw Action1 bridge; the argument must be a List or the cast throws.
        call((List) messageList);
    }
}
