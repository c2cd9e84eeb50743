package app.chat.repository;

import l.d.b_2;

public class ErrorLogAction implements b_2<Throwable> {

    public final ConversationManager handler;

    public ErrorLogAction(ConversationManager conversationManager) {
        this.handler = conversationManager;
    }

    @Override
    public void call(Throwable t) {
        t.printStackTrace();
    }
}
