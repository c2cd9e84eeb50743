package app.chat.store;

import rx.functions.Action1;

/**
 * The error callback for updateAsync. It prints the stack trace, so a failed insert does not
 * surface as an unhandled RxJava error.
 */
public class PrintErrorAction implements Action1<Throwable> {
    
    public final ImStorage manager;

    public PrintErrorAction(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }

}
