/*
 * Back-key listener for ImproveInfoDialog. The first, non-repeated back press while that dialog is
 * showing dismisses it unless its bold flag is set. The event is never consumed, so default key
 * handling still follows.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeepOpenKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImproveInfoDialog dialog;

    public KeepOpenKeyListener(ImproveInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 7905, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The checks run left to right, so isShowing and bold are read only for a first back
        // press.
        if (keyCode == 4 && event.getRepeatCount() == 0 && this.dialog.isShowing() && !this.dialog.bold) {
            dialog.dismiss();
        }
        return false;
    }
}
