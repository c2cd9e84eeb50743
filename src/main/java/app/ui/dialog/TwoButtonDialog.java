/*
 * Dialog with a title, content text and two buttons. Setters fill the views, setOnBtnClickListener
 * registers a ButtonListener, and a click on either button dismisses the dialog and reports
 * onCancel or onConfirm with the dialog itself as argument. initWindow centres a wrap-content
 * window, lets outside touches cancel it, and installs CancelKeyListener, which dismisses on back
 * unless keepOpen is set.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.R;


public class TwoButtonDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by CancelKeyListener. True stops that listener from dismissing on back, but outside
     * touches still cancel the dialog.
     */
    public boolean keepOpen = false;
    /**
     * Null until setOnBtnClickListener is called; clicks still dismiss without it.
     */
    public ButtonListener buttonListener;
    public TextView titleText;
    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;

    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_two_button);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setBold(boolean bold) {
        if (!PatchProxy.proxy(new Object[]{Boolean.valueOf(bold)}, this, changeQuickRedirect, false, 7892, new Class[]{Boolean.class}, Void.class).isSupported) {
            // Style 1 is BOLD and 0 is NORMAL. The default typeface is used either way, replacing
            // whatever family the title had.
            titleText.setTypeface(bold ? Typeface.defaultFromStyle(1) : Typeface.defaultFromStyle(0));
        }
    }

    public void setKeepOpen(boolean keepOpen2) {
        keepOpen = keepOpen2;
    }

    public void setConfirmText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7901, new Class[]{String.class}, Void.class).isSupported) {
            confirmButton.setText(text);
        }
    }

    public void setTitle(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7897, new Class[]{String.class}, Void.class).isSupported) {
            titleText.setText(text);
        }
    }

    /**
     * Visibility 8 is GONE, so the content also gives up its layout space.
     */
    public void hideContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7896, new Class[0], Void.class).isSupported) {
            contentText.setVisibility(8);
        }
    }

    /**
     * Hides the title (GONE) and gives the content match-parent params with 20 dp side margins and
     * a 40 dp top margin, so the content moves up into the freed space. The new LinearLayout
     * params replace whatever params the content had, including any set in the layout file.
     */
    public void hideTitle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7895, new Class[0], Void.class).isSupported) {
            titleText.setVisibility(8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            // Example at density 2.625: 20 dp gives 52.5 + 0.5 = 53 px, and 40 dp gives 105.5,
            // truncated to 105 px.
            layoutParams.setMargins(dp2px(getContext(), 20.0f), dp2px(getContext(), 40.0f), dp2px(getContext(), 20.0f), 0);
            contentText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7902, new Class[]{View.class}, Void.class).isSupported) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                // dismiss runs both before and after the callback, so the dialog ends hidden even
                // if the listener shows it again.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onCancel(this);
                }
                dismiss();
            } else if (id == R.id.btn_confirm) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onConfirm(this);
                }
                dismiss();
            }
        }
    }

    public void setOnBtnClickListener(ButtonListener listener) {
        buttonListener = listener;
    }

    /**
     * Static, so the proxy gets no target object. Without a patch it returns a new LoadingDialog
     * for the given context.
     */
    public static LoadingDialog createProgressDialog(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7894, new Class[]{Context.class}, LoadingDialog.class);
        return proxy.isSupported ? (LoadingDialog) proxy.result : new LoadingDialog(context);
    }

    @Override
    public void initWindow(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7893, new Class[]{Context.class}, Void.class).isSupported) {
            setCanceledOnTouchOutside(true);
            // -2 is WRAP_CONTENT and gravity 17 is CENTER, so the window is sized to its layout
            // and centred; writing the attributes back applies the edits.
            getWindow().getAttributes().width = -2;
            getWindow().getAttributes().height = -2;
            getWindow().getAttributes().y = 0;
            getWindow().setGravity(17);
            getWindow().setAttributes(getWindow().getAttributes());
            if (context instanceof Activity) {
                setOwnerActivity((Activity) context);
            }
            // Ties back-key dismissal to this dialog's keepOpen flag.
            setOnKeyListener(new CancelKeyListener(this));
        }
    }

    public void setCancelText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7899, new Class[]{String.class}, Void.class).isSupported) {
            cancelButton.setText(text);
        }
    }

    public void setConfirmTextColor(int color) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 7900, new Class[]{Integer.class}, Void.class).isSupported) {
            confirmButton.setTextColor(color);
        }
    }

    public void setContentText(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 7898, new Class[]{String.class}, Void.class).isSupported) {
            contentText.setText(content);
        }
    }

    /**
     * Converts dp to pixels by scaling with screen density and adding 0.5 before truncation, which
     * rounds to the nearest pixel for positive values.
     */
    private int dp2px(Context context, float dpValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dpValue)}, this, changeQuickRedirect, false, 7903, new Class[]{Context.class, Float.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Both callbacks receive the dialog, already dismissed, so one listener can serve several
     * dialogs.
     */
    public interface ButtonListener {
        void onConfirm(TwoButtonDialog twoButtonDialog);

        void onCancel(TwoButtonDialog twoButtonDialog);
    }
}
