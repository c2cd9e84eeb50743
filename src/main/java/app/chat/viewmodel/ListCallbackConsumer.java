/*
 * Holds a list and an ImChatModel so that each Long passed to accept reaches
 * FirstScreenMessageCallback.reportLastMessageId together with both.
 */
package app.chat.viewmodel;

import java.util.List;

import o.a.a.u;
import o.a.a.v;

public final class ListCallbackConsumer implements v {
    private final List list;
    private final ImChatModel imChatModel;

    public ListCallbackConsumer(List list, ImChatModel imChatModel) {
        this.list = list;
        this.imChatModel = imChatModel;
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
        FirstScreenMessageCallback.reportLastMessageId(this.list, this.imChatModel, (Long) obj);
    }
}
