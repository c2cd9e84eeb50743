/*
 * Holds a list and a ChatViewModel so that each Long passed to accept reaches
 * MessageSyncCallback.sendReadReceipt together with both.
 */
package app.chat.viewmodel;

import java.util.List;

import o.a.a.u;
import o.a.a.v;

public final class PairedConsumer implements v {
    private final List list;
    private final ChatViewModel chatViewModel;

    public PairedConsumer(List list, ChatViewModel chatViewModel) {
        this.list = list;
        this.chatViewModel = chatViewModel;
    }

    @Override
    public v a(v vVar) {
        return u.a(this, vVar);
    }

    /**
     * A value that is not a Long fails the cast with ClassCastException, and null is passed on as
     * is.
     */
    @Override
    public final void accept(Object obj) {
        MessageSyncCallback.sendReadReceipt(this.list, this.chatViewModel, (Long) obj);
    }
}
