/*
 * Posted by ConflictClickHandler after a tap on the input's text field. It sets the hosting
 * activity's window to show the soft keyboard and to resize its content for it.
 */
package app.chat.voice;

import android.app.Activity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.imbizcomponent.view.InputConflictView;

/**
 * 类描述：设置软键盘模式
 */
public class SoftInputRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConflictClickHandler holder;

    /**
     * 构造函数
     */
    public SoftInputRunnable(ConflictClickHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.class).isSupported) {
            return;
        }
        // Precondition: the view's context must itself be an Activity; any other context makes
        // this cast throw ClassCastException.
        Activity activity = (Activity) InputConflictView.getViewContext(holder.view);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
