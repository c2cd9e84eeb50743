/*
 * Last step of markAsRead's chain: once the follow-up ConversationInfo request succeeds, it
 * cancels the notification for the MarkReadCallback's target.
 */
package app.im.paging;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import d.app.core.base.utils.AppContext;
import app.im.entity.ChatStateQueue;
import m.a.x.im.callback.MessageCallback;

public class UnreadCountCallback implements MessageCallback<ChatStateQueue> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only for its targetId; the result value itself is ignored.
     */
    public final MarkReadCallback target;

    public UnreadCountCallback(MarkReadCallback markReadCallback) {
        this.target = markReadCallback;
    }


    @Override
    public void onResult(ChatStateQueue result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 833,
                             new Class[]{ChatStateQueue.class}, Void.class).isSupported) {
            return;
        }
        // The id is narrowed to an int for the notification id, as PushNotifier posts it.
        NotificationManagerCompat.from(AppContext.getContext()).cancel((int) target.targetId);
    }

    /**
     * Failures of the follow-up are dropped and the notification stays; the caller already had its
     * answer through MarkReadCallback.
     */
    @Override
    public void onFailure(int code, String reason) {
    }
}
