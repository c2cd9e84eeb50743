/*
 * Two-button confirmation that neither the back key nor an outside touch can close. Cancel and
 * confirm both dismiss it and then report the choice to an optional LogoutListener. Its initWindow
 * override repeats the centred, content-sized setup without installing any key listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.R;

public class LogoutCancelDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LogoutListener clickListener;
    public TextView content;
    public TextView cancelButton;
    public TextView confirmButton;

    public LogoutCancelDialog(Context context) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_logout_cancel);
        content = (TextView) findViewById(R.id.tvContent);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7918, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // With both flags off only the buttons close it. A TouchOutsideListener set through
        // BaseDialog still hears outside touches even though nothing is dismissed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7919, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Each button dismisses before calling the listener; with no listener set, either button
        // just closes the dialog.
        if (id == R.id.btn_cancel) {
            dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        } else if (id == R.id.btn_confirm) {
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        }
    }

    public void setClickListener(LogoutListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface LogoutListener {
        void onCancel();

        void onConfirm();
    }
}
