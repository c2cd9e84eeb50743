/*
 * Prompt showing a gold-count text, a tip text callers reach through getTipText, and a confirm
 * button that routes to the authentication page through ARouter. Nothing in it dismisses the
 * dialog: not the button, the back key or an outside touch.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.R;

public class NoCertDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView goldCountText;
    public TextView tipText;
    public TextView confirmButton;

    public NoCertDialog(Context context) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_no_cert);
        goldCountText = (TextView) findViewById(R.id.tv_gold_count);
        tipText = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // These run after the superclass constructor called initWindow, which turned outside-touch
        // cancel on. The final state is therefore non-cancelable both ways.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7925, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // The constructor's later setCanceledOnTouchOutside(false) overrides this.
        setCanceledOnTouchOutside(true);

        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Exposes the tip view so callers can set its text or style after construction.
     */
    public TextView getTipText() {
        return tipText;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7926, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Navigation happens while the dialog is still open, since this handler does not dismiss
        // it.
        if (id == R.id.btn_confirm) {
            //跳转认证页面
            ARouter.getInstance().build("/user/authentication").navigation(getContext());
        }
    }
}
