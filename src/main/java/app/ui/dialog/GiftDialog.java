/*
 * Gift reward dialog that shows a coin count and a tip, then counts down on its confirm button and
 * closes after three one-second ticks. startCountdown subscribes a CountdownObserver, which stores
 * its Disposable here, relabels confirmButton on each tick and calls dismissAfterCountdown on
 * completion. The close icon and the confirm button dispose that countdown first and then close at
 * once. The close icon, the confirm button, the countdown's end and forceClose all end in
 * notifyClose, which calls closeListener before dismiss. GiftDialogKeyListener, installed in
 * initWindow, handles the back key.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;
import com.garnevio.xiangyue.commoncomponent.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GiftDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when it is null, closing only dismisses the dialog.
     */
    public CloseListener closeListener;
    public TextView countText;
    public TextView confirmButton;
    public ImageView closeView;
    public TextView tipText;
    public SVGAImageView svgaView;
    public Group dialogGroup;
    public Group svgaGroup;
    /**
     * Subscription of the running countdown, set by CountdownObserver.onSubscribe; it stays null
     * until startCountdown has subscribed.
     */
    public Disposable disposable;
    /**
     * When true, GiftDialogKeyListener leaves the back key to default handling instead of closing
     * the dialog.
     */
    public boolean dismissLocked = false;
    public int giftCount;

    public interface CloseListener {
        void close();
    }

    public GiftDialog(Context context) {
        super(context, R.style.ConfirmLogoutStyle);
        setContentView(R.layout.dialog_reg_gift);
        countText = findViewById(R.id.tv_gold_count);
        tipText = findViewById(R.id.tv_tip);
        closeView = findViewById(R.id.iv_bottom_close);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        svgaView = findViewById(R.id.svgaView);
        dialogGroup = findViewById(R.id.group_dialog);
        svgaGroup = findViewById(R.id.group_svga);
    }

    /**
     * Static hook for CountdownObserver; it returns the disposable it stored.
     */
    public static Disposable setDisposable(GiftDialog dialog, Disposable disposable) {
        dialog.disposable = disposable;
        return disposable;
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing.
     */
    private void notifyClose() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7887, new Class[0], Void.class).isSupported) {
            if (this.closeListener != null) {
                this.closeListener.close();
            }
            dismiss();
        }
    }

    private void playSvga() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7888, new Class[0], Void.class).isSupported) {
            svgaView.setLoops(1);
            svgaView.setClearsAfterStop(true);
            svgaView.startAnimation();
            svgaView.setCallback(new GiftAnimationCallback(this));
        }
    }

    /**
     * Writes the same number into both the count view and the tip sentence; a later call
     * overwrites both.
     */
    public void setGiftCount(int count) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, false, 7890, new Class[]{Integer.class}, Void.class).isSupported) {
            giftCount = count;
            countText.setText(String.valueOf(giftCount));
            tipText.setText("\u9001\u4f60" + giftCount + "\u679a\u91d1\u5e01\u53bb\u7ed9\u559c\u6b22\u7684TA\u53d1\u6d88\u606f\u5427");
        }
    }

    /**
     * intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1 and 2, the first at once and the rest one
     * second apart, then completes, so the dialog closes about two seconds after this call. Ticks
     * are timed on the io scheduler but delivered on the main thread, where the views can be
     * touched. Each call subscribes a new countdown and replaces the stored Disposable.
     */
    public void startCountdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7883, new Class[0], Void.class).isSupported) {
            Observable.intervalRange(0L, 3L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CountdownObserver(this));
        }
    }

    /**
     * Same effect as notifyClose; reached both from the countdown's completion and from the
     * confirm button.
     */
    public void dismissAfterCountdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7886, new Class[0], Void.class).isSupported) {
            notifyClose();
        }
    }

    public TextView getCountText() {
        return countText;
    }

    public TextView getTipText() {
        return tipText;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7885, new Class[]{View.class}, Void.class).isSupported) {
            int id = v.getId();
            if (id == R.id.iv_bottom_close) {
                // Disposing first stops the countdown, so its onComplete cannot close the dialog a
                // second time after this click.
                if (disposable != null) {
                    disposable.dispose();
                }
                notifyClose();
            } else if (id == R.id.btn_confirm) {
                if (disposable != null) {
                    disposable.dispose();
                }
                dismissAfterCountdown();
            }
        }
    }

    public static void forceClose(GiftDialog dialog) {
        dialog.notifyClose();
    }

    /**
     * Centres a wrap-content window (-2 is WRAP_CONTENT, gravity 17 is CENTER) with no vertical
     * offset. Touching outside cancels the dialog directly, without calling closeListener.
     */
    @Override
    public void initWindow(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7884, new Class[]{Context.class}, Void.class).isSupported) {
            setCanceledOnTouchOutside(true);
            getWindow().getAttributes().width = -2;
            getWindow().getAttributes().height = -2;
            getWindow().getAttributes().y = 0;
            getWindow().setGravity(17);
            // Writing the attributes back is what applies the edits made on the object above.
            getWindow().setAttributes(getWindow().getAttributes());
            if (context instanceof Activity) {
                setOwnerActivity((Activity) context);
            }
            setOnKeyListener(new GiftDialogKeyListener(this));
        }
    }

    private int dp2px(Context context, float dpValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dpValue)}, this, changeQuickRedirect, false, 7889, new Class[]{Context.class, Float.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public void setListener(CloseListener listener) {
        this.closeListener = listener;
    }
}
