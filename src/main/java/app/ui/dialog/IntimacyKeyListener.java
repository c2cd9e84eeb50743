/*
 * On a back-key event with zero repeat count, dismisses its IntimacyDialog if it is showing.
 * Unlike BaseDialogKeyListener, it reports nothing to the dialog's TouchOutsideListener.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IntimacyKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final IntimacyDialog dialog;

    public IntimacyKeyListener(IntimacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface anInterface, int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{anInterface, new Integer(keyCode), event}, this, changeQuickRedirect, false, 7922, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // 4 is the value of KeyEvent.KEYCODE_BACK; a zero repeat count ignores auto-repeats from a
        // held key.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            if (dialog.isShowing()) {
                anInterface.dismiss();
            }
        }
        // Returning false leaves the event for the framework's own handling.
        return false;
    }


}
