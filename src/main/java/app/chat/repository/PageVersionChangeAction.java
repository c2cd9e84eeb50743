/*
 * Action run with the top version pair loaded from storage; it compares that pair with the
 * manager's stored top version and may request newer conversations.
 */
package app.chat.repository;

import android.util.Pair;

import java.util.List;

import rx.functions.Action1;

public class PageVersionChangeAction implements Action1<Pair<Long, Long>> {
    public final SessionLoadCompleteAction loader;
    public final List sessions;

    public PageVersionChangeAction(SessionLoadCompleteAction loader, List sessions) {
        this.loader = loader;
        this.sessions = sessions;
    }

    @Override
    public void call(Pair<Long, Long> topPair) {
        // request newer conversations once at least 25 were loaded and the stored top version differs
        if (this.sessions.size() >= 25 && (!topPair.first.equals(ConversationManager.getTopVersionId(this.loader.manager).first) || !topPair.second.equals(ConversationManager.getTopVersionId(this.loader.manager).second))) {
            // Example: with 30 sessions, a loaded pair (5, 7) and a stored pair (5, 8), the second
            // values differ and the request runs; with 24 sessions nothing happens.
            ConversationManager.requestNewConversationsOf(this.loader.manager, this.loader.target, this.loader.type);
        }
    }
}
