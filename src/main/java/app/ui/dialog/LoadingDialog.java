/*
 * Loading indicator that starts the layout's frame animation on construction and can be closed
 * after a delay. dismissAfter posts a DismissRunnable to a Handler created in the constructor.
 * dismiss clears everything still queued on that Handler, closes the window, then calls the
 * optional DismissListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.R;


public class LoadingDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DismissListener dismissListener;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.zuoban_dialog_loading);
        ImageView imageView = findViewById(R.id.arrowView);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
        drawable.start();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // delayed dismissals run on that thread.
        handler = new Handler();
        // This blocks the framework's back-key cancel, but the BaseDialogKeyListener installed by
        // the base initWindow still dismisses on back.
        setCancelable(false);
    }

    public Handler handler = null;

    public void dismissAfter(long mills) {
        if (PatchProxy.proxy(new Object[]{mills}, this, changeQuickRedirect, false, 7929, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // Each call schedules its own dismissal; the first dismissal cancels any still pending.
        handler.postDelayed(new DismissRunnable(this), mills);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7930, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clearing the queue first keeps a pending DismissRunnable from firing after this
        // dismissal.
        handler.removeCallbacksAndMessages(null);
        // Exceptions from closing the window are swallowed. The DismissListener is called only
        // when super.dismiss returns normally.
        try {
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception ignored) {

        }
    }

    public void setCustomDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
