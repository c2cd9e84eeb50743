package app.chat.store;

import l.d.b_2;

public class StackTracePrinter implements b_2<Throwable> {

    public final ImStorage database;

    public StackTracePrinter(ImStorage storage) {
        this.database = storage;
    }

    /**
     * Prints to standard error and swallows the error. The stored storage plays no part here.
     */
    @Override public void call(Throwable throwable) {
        throwable.printStackTrace();
    }

}
