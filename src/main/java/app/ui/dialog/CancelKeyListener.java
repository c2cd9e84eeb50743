/*
 * Back-key listener for TwoButtonDialog. On the first, non-repeated back press while the dialog is
 * showing, it dismisses the dialog unless the dialog's keepOpen flag is set. It never consumes the
 * event.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CancelKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to read isShowing and keepOpen; the dismiss itself goes through the
     * DialogInterface passed to onKey.
     */
    public final TwoButtonDialog dialog;

    public CancelKeyListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 7891, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (keyCode == 4 && event.getRepeatCount() == 0 && this.dialog.isShowing() && !this.dialog.keepOpen) {
            dialog.dismiss();
        }
        return false;
    }
}
