/*
 * Error callback for RxJava subscriptions that prints each received throwable's stack trace to
 * standard error.
 */
package app.chat.repository;

import rx.functions.Action1;

public class ErrorLogAction implements Action1<Throwable> {

    public final ConversationManager handler;

    public ErrorLogAction(ConversationManager conversationManager) {
        this.handler = conversationManager;
    }

    @Override
    public void call(Throwable t) {
        t.printStackTrace();
    }
}
