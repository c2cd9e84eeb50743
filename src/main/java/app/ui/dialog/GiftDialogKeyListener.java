/*
 * Back-key listener for GiftDialog. On the first, non-repeated back press while the dialog is
 * showing and not dismissLocked, it calls the close listener and then dismisses, in the same order
 * as notifyClose. The event is never consumed.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GiftDialogKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GiftDialog dialog;

    public GiftDialogKeyListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 7881, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // keyCode 4 is KEYCODE_BACK, and a repeat count of 0 limits this to the initial press, not
        // auto-repeats of a held key.
        if (keyCode == 4 && event.getRepeatCount() == 0 && this.dialog.isShowing() && !this.dialog.dismissLocked) {
            if (this.dialog.closeListener != null) {
                this.dialog.closeListener.close();
            }
            dialog.dismiss();
        }
        return false;
    }
}
