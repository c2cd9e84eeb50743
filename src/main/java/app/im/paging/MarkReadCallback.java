/*
 * Wraps the caller's callback for markAsRead's first request: a success is passed on and then
 * chains a ConversationInfo request for the same target and type, whose UnreadCountCallback clears
 * the notification; a failure is only passed on.
 */
package app.im.paging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.im.entity.ChatStateQueue;
import app.im.entity.ChatStateStore;
import app.im.core.ImSdk;
import m.a.x.im.callback.MessageCallback;
import app.chat.im.api.model.params.ConversationInfo;

public class MarkReadCallback
        implements MessageCallback<ChatStateStore> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw-typed and called without a null check, so it must be non-null.
     */
    public final MessageCallback delegate;
    public final long targetId;
    public final int conversationType;

    public MarkReadCallback(MessageCallback delegate, long targetId, int conversationType) {
        this.delegate = delegate;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }


    @Override
    public void onResult(ChatStateStore result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 834,
                             new Class[]{ChatStateStore.class}, Void.class).isSupported) {
            return;
        }
        // The caller learns of the result before the follow-up request is sent, and learns nothing
        // of how that follow-up ends.
        delegate.onResult(result);
        ConversationInfo instance = new ConversationInfo();
        instance.targetId = targetId;
        instance.conversationType = conversationType;
        // Passes this so that the follow-up can read targetId.
        ImSdk.getInstance().request(instance, ChatStateQueue.class,
                                    new UnreadCountCallback(this));
    }

    @Override
    public void onFailure(int code, String reason) {
        if (PatchProxy.proxy(new Object[]{code, reason}, this, changeQuickRedirect, false, 835,
                             new Class[]{Integer.class, String.class}, Void.class)
                .isSupported) {
            return;
        }
        delegate.onFailure(code, reason);
    }

}
