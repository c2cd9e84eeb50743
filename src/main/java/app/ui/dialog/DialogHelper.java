/*
 * Builds and shows a TwoButtonDialog in one call, with a bold title, a message body, left cancel
 * text and right confirm text, and returns it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 对话框的helper
 */
public class DialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null for a null context. Otherwise it returns the dialog even when show fails: any
     * exception from show is printed and swallowed, so the returned dialog may not be on screen.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message, String left, String right, TwoButtonDialog.ButtonListener buttonListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, message, left, right, buttonListener}, null, changeQuickRedirect, true, 7904, new Class[]{Context.class, String.class, String.class, String.class, String.class, TwoButtonDialog.ButtonListener.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        if (context == null) {
            return null;
        }
        TwoButtonDialog dlg = new TwoButtonDialog(context);
        dlg.setTitle(title);
        dlg.setBold(true);
        dlg.setContentText(message);
        dlg.setCancelText(left);
        dlg.setConfirmText(right);
        // buttonListener may be null, because TwoButtonDialog checks it before each callback.
        dlg.setOnBtnClickListener(buttonListener);
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dlg;
    }
}
