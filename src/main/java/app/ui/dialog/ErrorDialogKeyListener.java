/*
 * Back-key listener for IntimacyErrorDialog. The first, non-repeated back press while the dialog
 * is showing dismisses it and then reports onClose to the dialog's click listener, the same result
 * as tapping the close icon. The event is never consumed.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ErrorDialogKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IntimacyErrorDialog dialog;

    public ErrorDialogKeyListener(IntimacyErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 7875, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (keyCode == 4 && event.getRepeatCount() == 0 && this.dialog.isShowing()) {
            dialog.dismiss();
            // The listener is fetched through the static accessor and is null when none was set,
            // hence the check.
            if (IntimacyErrorDialog.getClickListener(this.dialog) != null) {
                IntimacyErrorDialog.getClickListener(this.dialog).onClose();
            }
        }
        return false;
    }
}
