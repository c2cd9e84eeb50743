/*
 * Rx error handler that prints each received throwable's stack trace to standard error and does
 * nothing else.
 */
package app.chat.store;

import rx.functions.Action1;

public class StackTracePrinter implements Action1<Throwable> {

    public final ImStorage database;

    public StackTracePrinter(ImStorage storage) {
        this.database = storage;
    }

    @Override public void call(Throwable throwable) {
        throwable.printStackTrace();
    }

}
