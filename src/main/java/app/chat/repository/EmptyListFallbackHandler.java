/*
 * Error action that prints the stack trace and, when a callback is set, completes it with an empty
 * list, so the caller still gets a result.
 */
package app.chat.repository;

import java.util.ArrayList;

import androidx.core.util.Consumer;
import rx.functions.Action1;

public class EmptyListFallbackHandler implements Action1<Throwable> {
    public final ChatRepository loader;
    public final Consumer callback;

    public EmptyListFallbackHandler(ChatRepository loader, Consumer callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void call(Throwable error) {
        error.printStackTrace();
        if (this.callback != null) {
            // A new ArrayList is made on each call, so the consumer may modify it.
            this.callback.accept(new ArrayList<>());
        }
    }

}
