/*
 * Closes its dialog on the first back-key event. The dismiss is gated on a separately held dialog
 * reference that must still report it is showing.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;

import app.dialog.CommonDialog;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final CommonDialog dialog;

    public BackKeyListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface anInterface, int keyCode, KeyEvent event) {
        // When PatchProxy reports a patch for this method as supported, the patched result is
        // returned in place of the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{anInterface, new Integer(keyCode), event}, this, changeQuickRedirect, false, 7872, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A zero repeat count skips the auto-repeat events that a held key keeps sending.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (dialog.isShowing()) {
                anInterface.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs afterwards.
        return false;
    }
}
