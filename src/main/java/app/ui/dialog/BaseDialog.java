/*
 * Gives each dialog in this package a centred, content-sized window and sets its owner activity
 * when it is built from an Activity. It reports dismiss triggers to one optional
 * TouchOutsideListener. Both constructors call initWindow, which subclasses may override. Only the
 * base version installs a BaseDialogKeyListener, which reads the same listener through getListener
 * to report back-key presses. onTouchEvent reports outside touches before passing the event on to
 * the framework.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
        // initWindow runs inside this constructor, so a subclass override executes before any of
        // that subclass's own fields are assigned.
        initWindow(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    /**
     * Source codes passed to TouchOutsideListener.onDismissed: SOURCE_OUTSIDE_TOUCH for a touch
     * outside the window, SOURCE_BACK_KEY for the back key.
     */
    public static final int SOURCE_OUTSIDE_TOUCH = 0;
    public static final int SOURCE_BACK_KEY = 1;

    public interface TouchOutsideListener {
        void onDismissed(int source);
    }

    public TouchOutsideListener listener;

    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7869, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Passing the edited attributes back through setAttributes is what applies the width,
        // height and offset changes made on that object.
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Subclasses that override initWindow without calling this version do not get this key
        // listener.
        setOnKeyListener(new BaseDialogKeyListener(this));
    }

    public void onClick(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7870, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The listener hears every outside event of any action, and hears it even when
        // outside-touch cancel is off. Whether the dialog actually cancels is decided afterwards
        // by super.onTouchEvent.
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onDismissed(SOURCE_OUTSIDE_TOUCH);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, event}, this, changeQuickRedirect, false, 7871, new Class[]{Context.class, MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Without a window nothing can be outside it, so the answer is false.
        if (getWindow() == null) return false;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // With a slop of 16 and a decor view 600 pixels wide, x = 610 counts as inside and x = 620
        // as outside. The left and top edges work the same way with negative coordinates.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public void setListener(TouchOutsideListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor through which BaseDialogKeyListener reads the listener of a given dialog.
     */
    public static TouchOutsideListener getListener(BaseDialog baseDialog) {
        return baseDialog.listener;
    }
}
