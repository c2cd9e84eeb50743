/*
 * On a back-key event with zero repeat count, reports SOURCE_BACK_KEY to the dialog's
 * TouchOutsideListener and then dismisses the dialog if it is showing. BaseDialog.initWindow
 * installs it.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseDialogKeyListener implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final BaseDialog dialog;

    public BaseDialogKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface anInterface, int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{anInterface, new Integer(keyCode), event}, this, changeQuickRedirect, false, 7868, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // 4 is the value of KeyEvent.KEYCODE_BACK.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            // The listener is told before the showing check, so it hears the press even when the
            // dialog is not showing.
            if (BaseDialog.getListener(dialog) != null) {
                BaseDialog.getListener(dialog).onDismissed(BaseDialog.SOURCE_BACK_KEY);
            }
            if (dialog.isShowing()) {
                anInterface.dismiss();
            }
        }
        // Returning false lets the framework's own back-key handling still run.
        return false;
    }


}
