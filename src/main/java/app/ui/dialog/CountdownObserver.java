/*
 * Receives the three ticks of GiftDialog's countdown, relabels the confirm button on each tick,
 * and closes the dialog when the sequence completes. On subscribe it hands its Disposable to the
 * dialog, so a button click can stop the countdown before closing the dialog itself.
 */
package app.ui.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CountdownObserver implements Observer<Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GiftDialog dialog;
    public int count;

    public CountdownObserver(GiftDialog dialog) {
        this.dialog = dialog;
        this.count = 0;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 7878, new Class[]{Disposable.class}, Void.class).isSupported) {
            GiftDialog.setDisposable(this.dialog, d);
        }
    }

    @Override
    public void onNext(Long aLong) {
        if (!PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 7879, new Class[]{Long.class}, Void.class).isSupported) {
            this.count++;
            // The label number is 3 minus the ticks seen so far, so the three ticks show 2, then
            // 1, then 0.
            this.dialog.confirmButton.setText("\u786e\u5b9a\uff08" + (3 - this.count) + ")");
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7880, new Class[0], Void.class).isSupported) {
            this.dialog.dismissAfterCountdown();
        }
    }
}
