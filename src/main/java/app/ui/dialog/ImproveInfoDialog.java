/*
 * Prompt with a gender-specific avatar, a title and content text that callers can set or hide, and
 * two buttons. Cancel only closes it; confirm closes it and routes to the user-info edit page
 * through ARouter. Its initWindow override repeats the base window setup but installs
 * KeepOpenKeyListener in place of BaseDialogKeyListener. It also carries a static factory for
 * LoadingDialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.R;

import app.common.user.UserManager;

public class ImproveInfoDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean bold = false;
    public TextView title;
    public TextView content;
    public ImageView avatar;
    public TextView cancelButton;
    public TextView confirmButton;

    public ImproveInfoDialog(Context context) {
        // BaseDialog's constructor runs initWindow before setContentView below, and the views are
        // looked up only after the layout is set.
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_improve_information);

        title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.txt_content);

        avatar = (ImageView) findViewById(R.id.iv_top_head);
        // The avatar is picked once, at construction, from the current user's gender.
        if (UserManager.getInstance().isMale()) {
            avatar.setImageResource(R.drawable.nan_touxiang_circle);
        } else {
            avatar.setImageResource(R.drawable.nv_touxiang_circle);
        }
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * defaultFromStyle yields the default font family, so any custom font the layout gave the
     * title is replaced along with its weight.
     */
    public void setTitleBold(boolean bold) {
        if (PatchProxy.proxy(new Object[]{bold}, this, changeQuickRedirect, false, 7906, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (bold) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Called from BaseDialog's constructor before this class's fields are assigned, so it can rely
     * only on the window and the passed context.
     */
    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7907, new Class[]{Context.class}, Void.class).isSupported) {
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
        // The base version's BaseDialogKeyListener is not installed here, so back presses are not
        // reported to TouchOutsideListener through it.
        setOnKeyListener(new KeepOpenKeyListener(this));
    }

    public void setCancelText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7913, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        cancelButton.setText(str);
    }

    public void setConfirmText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7915, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        confirmButton.setText(str);
    }

    /**
     * For String arguments this overload wins over Dialog.setTitle(CharSequence), so it fills the
     * layout's title TextView rather than the window title.
     */
    public void setTitle(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7911, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        title.setText(str);
    }

    public void hideContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7910, new Class[0], Void.class).isSupported) {
            return;
        }
        content.setVisibility(View.GONE);
    }

    // Hides the title and lets the content fill the dialog with margins
    public void adjustContentLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7909, new Class[0], Void.class).isSupported) {
            return;
        }
        title.setVisibility(View.GONE);
        // These LinearLayout params take the place of those from the layout file. Margins are 20
        // dp on each side, 40 dp on top and 0 at the bottom, converted by dpToPx.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(dpToPx(getContext(), 20), dpToPx(getContext(), 40), dpToPx(getContext(), 20), 0);
        content.setLayoutParams(params);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. At density 1.33, 20 dp gives 26.6
     * + 0.5 = 27.1, so 27; 40 dp gives 53.2 + 0.5 = 53.7, so 53.
     */
    private int dpToPx(Context context, float dp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 7917, new Class[]{Context.class, Float.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setConfirmTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 7914, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        confirmButton.setTextColor(color);
    }

    public void setContent(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7912, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        content.setText(str);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7916, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();

            dismiss();
        } else if (id == R.id.btn_confirm) {
            dismiss();
            ARouter.getInstance().build("/user/edit_userinfo_page").navigation(getContext());
            dismiss();
        }
    }

    /**
     * Static factory that returns a new LoadingDialog and touches no ImproveInfoDialog instance.
     */
    public static LoadingDialog createLoadingDialog(Context context) {
        // The null receiver and true flag mark this as a static method for the patch lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7908, new Class[]{Context.class}, LoadingDialog.class);
        if (proxyResult.isSupported) {
            return (LoadingDialog) proxyResult.result;
        }
        return new LoadingDialog(context);
    }
}
