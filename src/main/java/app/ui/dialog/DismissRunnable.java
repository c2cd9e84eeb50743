/*
 * Delayed task posted by LoadingDialog.dismissAfter. When it runs, it dismisses its owner only if
 * that dialog is still showing, leaving an already closed one alone.
 */
package app.ui.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LoadingDialog owner;

    public DismissRunnable(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7928, new Class[0], Void.class).isSupported) {
            return;
        }
        if (owner.isShowing()) {
            owner.dismiss();
        }
    }
}
