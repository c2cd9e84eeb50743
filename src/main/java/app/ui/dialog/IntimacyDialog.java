/*
 * Shows an intimacy value given by the caller with an explanation chosen by the user's gender. The
 * explanation is the stored preference text for that gender, or a bundled string resource when the
 * stored text is empty. The close icon only dismisses; confirm dismisses and then calls the
 * optional IntimacyListener. Its initWindow override installs IntimacyKeyListener, so back presses
 * close it without reporting to TouchOutsideListener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.R;

import app.device.PrefStore;
import app.device.StringUtils;
import app.common.user.UserManager;

public class IntimacyDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IntimacyListener clickListener;
    public TextView intimacyText;
    public TextView descText;
    public ImageView closeButton;
    public TextView confirmButton;

    public IntimacyDialog(Context context, String intimacy) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_look_intimacy);
        intimacyText = (TextView) findViewById(R.id.tv_intimacy);
        // The intimacy text is shown exactly as passed, with no formatting.
        intimacyText.setText(intimacy);
        String content = "";
        if (UserManager.getInstance().isMale()) {
            content = PrefStore.INSTANCE.getCommon().getString(PrefStore.PrefKeys.INSTANCE.getIntimacyMaleContent(), "");
        } else {
            content = PrefStore.INSTANCE.getCommon().getString(PrefStore.PrefKeys.INSTANCE.getIntimacyFemaleContent(), "");
        }
        // When the stored text is empty, the bundled resource for the same gender is used instead.
        if (StringUtils.isEmpty(content)) {
            if (UserManager.getInstance().isMale()) {
                content = context.getResources().getString(R.string.str_intimacy_male_content);
            } else {
                content = context.getResources().getString(R.string.str_intimacy_female_content);
            }
        }
        descText = (TextView) findViewById(R.id.tv_intimacy_desc);
        descText.setText(content);
        closeButton = (ImageView) findViewById(R.id.iv_bottom_close);
        closeButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7923, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        setCanceledOnTouchOutside(true);

        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Replaces the BaseDialogKeyListener that the base initWindow would have installed.
        setOnKeyListener(new IntimacyKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7924, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_bottom_close) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Dismisses before notifying. With no listener set, confirm behaves the same as the
            // close icon.
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        }
    }

    public void setClickListener(IntimacyListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IntimacyListener {
        void onConfirm();
    }
}
