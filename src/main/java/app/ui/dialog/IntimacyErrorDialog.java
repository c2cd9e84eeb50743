/*
 * Error dialog with a message, a close icon and a confirm button, which reports the user's choice
 * through ClickListener. The close icon, the confirm button and the back key (via
 * ErrorDialogKeyListener) each dismiss first and then call the listener: onClose for the icon and
 * the back key, onConfirm for the button. Touches outside the window do not cancel it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.R;

public class IntimacyErrorDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView descText;
    public TextView confirmButton;
    public ImageView closeView;
    /**
     * May be null, so each notifying path checks it first.
     */
    public ClickListener clickListener;

    /**
     * The message is fixed at construction.
     */
    public IntimacyErrorDialog(Context context, String message) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_error_intimacy);
        descText = findViewById(R.id.tv_intimacy_desc);
        descText.setText(message);
        closeView = findViewById(R.id.iv_bottom_close);
        closeView.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Static accessor used by ErrorDialogKeyListener to reach the listener.
     */
    public static ClickListener getClickListener(IntimacyErrorDialog dialog) {
        return dialog.clickListener;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7877, new Class[]{View.class}, Void.class).isSupported) {
            int id = view.getId();
            if (id == R.id.iv_bottom_close) {
                // dismiss runs before the callback, so the dialog is already closed when the
                // listener runs.
                dismiss();
                if (this.clickListener != null) {
                    this.clickListener.onClose();
                }
            } else if (id == R.id.btn_confirm) {
                dismiss();
                if (this.clickListener != null) {
                    this.clickListener.onConfirm();
                }
            }
        }
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void initWindow(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7876, new Class[]{Context.class}, Void.class).isSupported) {
            setCanceledOnTouchOutside(false);
            // Centred wrap-content window: -2 is WRAP_CONTENT and gravity 17 is CENTER.
            getWindow().getAttributes().width = -2;
            getWindow().getAttributes().height = -2;
            getWindow().getAttributes().y = 0;
            getWindow().setGravity(17);
            getWindow().setAttributes(getWindow().getAttributes());
            if (context instanceof Activity) {
                setOwnerActivity((Activity) context);
            }
            // Installs the back-key path, which ends in ClickListener.onClose.
            setOnKeyListener(new ErrorDialogKeyListener(this));
        }
    }

    public interface ClickListener {
        void onConfirm();

        void onClose();
    }
}
