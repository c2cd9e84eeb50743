/*
 * Shows a centered two-button dialog and reports the user's choice through a ChoiceListener before
 * closing. The constructor inflates the layout and makes the dialog itself the click handler for
 * both buttons, so onClick maps the refuse view to 2 and the agree view to 1. setListener returns
 * the dialog so it can be chained right after construction.
 */
package app.im.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.R;

import app.ui.dialog.BaseDialog;

public class GrantInfoDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GrantInfoDialog(Context context) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_grant_info);
        // Taps outside do not close the dialog, but it stays cancelable, so the back key can still
        // dismiss it without onChoice being called here.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        refuseView = (TextView) findViewById(R.id.tv_grant_info_refuse);
        refuseView.setOnClickListener(this);

        agreeView = (TextView) findViewById(R.id.tv_grant_info_agree);
        agreeView.setOnClickListener(this);
    }

    public TextView refuseView;
    public TextView agreeView;

    public ChoiceListener listener;

    public GrantInfoDialog setListener(ChoiceListener l) {
        listener = l;
        return this;
    }

    public interface ChoiceListener {

        // 1 ：同意
        // 2 ：拒绝
        void onChoice(int which);
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 825,
                new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Sizes the window to its content and centers it with no vertical offset; the edited
        // attributes are set back so the window applies them.
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 826,
                new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Both branches notify the listener only if one is set but dismiss either way; clicks on
        // any other view do nothing.
        if (id == R.id.tv_grant_info_refuse) {
            if (listener != null) {
                listener.onChoice(2);
            }
            dismiss();
        } else if (id == R.id.tv_grant_info_agree) {
            if (listener != null) {
                listener.onChoice(1);
            }
            dismiss();
        }
    }

}
