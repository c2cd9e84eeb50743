/*
 * Handles the response to markReadWithExtra: passes success or failure on to an optional delegate
 * and, on success only, cancels the system notification for the target.
 */
package app.im.paging;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import d.app.core.base.utils.AppContext;
import app.im.entity.ChatStateQueue;
import m.a.x.im.callback.MessageCallback;

public class ReadMarkCallback
        implements MessageCallback<ChatStateQueue> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; both paths check it before use.
     */
    public final MessageCallback delegate;
    /**
     * Only its low 32 bits survive the cast in onResult, e.g. 4294967297 becomes 1.
     */
    public final long targetId;

    public ReadMarkCallback(MessageCallback delegate, long targetId) {
        this.delegate = delegate;
        this.targetId = targetId;

    }


    @Override
    public void onResult(ChatStateQueue result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 836,
                             new Class[]{ChatStateQueue.class}, Void.class).isSupported) {
            return;
        }
        if (delegate != null) delegate.onResult(result);
        // Runs after the delegate. The id is narrowed to an int for the notification id.
        NotificationManagerCompat.from(AppContext.getContext()).
                cancel((int) targetId);
    }

    /**
     * A failure leaves the notification in place.
     */
    @Override
    public void onFailure(int code, String reason) {
        if (PatchProxy.proxy(new Object[]{code, reason}, this, changeQuickRedirect, false, 837,
                             new Class[]{Integer.class, String.class}, Void.class)
                .isSupported) {
            return;
        }
        if (delegate != null) delegate.onFailure(code, reason);
    }
}
