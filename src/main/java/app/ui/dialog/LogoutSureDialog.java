/*
 * Single-button notice that stays open until code closes it. The constructor disables back-key and
 * outside-touch cancel, and confirm only calls the optional ConfirmListener. Its initWindow
 * override sets up the centred window but leaves both cancel flags and the key listener unset.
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

public class LogoutSureDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConfirmListener clickListener;
    public TextView content;
    public TextView confirmButton;

    public LogoutSureDialog(Context context) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_logout_sure);
        // These flags are set after the base constructor's initWindow call, which in this class
        // touches neither flag.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        content = (TextView) findViewById(R.id.tvContent);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7920, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }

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
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7921, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // The dialog is not dismissed here, so closing it after confirm is up to the listener or
        // other caller code.
        if (id == R.id.btn_confirm) {
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        }
    }

    public void setClickListener(ConfirmListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
