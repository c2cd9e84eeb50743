/*
 * Action run when a conversation list is loaded: it notifies the manager's listeners, starts
 * user-info loading, then advances the manager's sync state.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Action1;

import app.im.core.ImCenter;
import app.chat.store.ImStorage;

public class SessionLoadCompleteAction implements Action1 {
    public final ConversationManager manager;
    public final Object target;
    public final Class type;
    public final long conversationId;

    public SessionLoadCompleteAction(ConversationManager manager, Object target, Class type, long conversationId) {
        this.manager = manager;
        this.target = target;
        this.type = type;
        this.conversationId = conversationId;
    }

    public void call(List conversations) {
        ConversationManager.notifyNewConversationsOf(this.manager, conversations);

        ImCenter.getInstance().userListenerHub.loadUserInfosFromConversations(conversations);

        // State 3 resets to 1 and requests newer conversations again at once. State 2 resets to 1
        // and first checks the stored top version through PageVersionChangeAction. Any other state
        // is left unchanged.
        if (ConversationManager.getSyncState(this.manager) == 3) {
            ConversationManager.setSyncState(this.manager, 1);
            ConversationManager.requestNewConversationsOf(this.manager, this.target, this.type);
        } else if (ConversationManager.getSyncState(this.manager) == 2) {
            ConversationManager.setSyncState(this.manager, 1);
            // Passes this action so that PageVersionChangeAction can reach its manager, target and
            // type.
            ImStorage.getInstance().loadRange(this.conversationId).subscribe(new PageVersionChangeAction(this, conversations));
        }
    }

    @Override
    public void call(Object data) {
        call((List) data);
    }
}
