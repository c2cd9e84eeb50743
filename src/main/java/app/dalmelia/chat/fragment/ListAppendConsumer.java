/*
 * Captures a list and forwards each Long it accepts, with that list, to
 * ImNewChatFragment.reportReadReceipt; other value types fail the cast.
 */
package app.dalmelia.chat.fragment;

import java.util.List;

import o.a.a.u;
import o.a.a.v;

public final class ListAppendConsumer implements v {
    private final List list;

    public ListAppendConsumer(List list) {
        this.list = list;
    }

    @Override
    public v a(v vVar) {
        return u.a(this, vVar);
    }

    @Override
    public final void accept(Object obj) {
        ImNewChatFragment.reportReadReceipt(this.list, (Long) obj);
    }
}
