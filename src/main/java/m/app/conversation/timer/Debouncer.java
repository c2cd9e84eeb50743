/*
 * Coalesces bursts of calls into periodic callbacks. restart counts each call and arms a one-shot
 * RxJava timer on a new thread if none is pending. When the timer fires, TimerTickAction clears
 * the count and invokes the callback, but only if calls were counted. Calls that arrive while a
 * timer is pending only raise the count, so a burst produces one callback per delay period instead
 * of one per call.
 */
package m.app.conversation.timer;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.Observable;

public class Debouncer {

    public Callback callback;
    /**
     * schedule reads this when it builds the next timer, so changing it does not affect a timer
     * that is already pending.
     */
    public long delayMillis = 5000;
    public int count = 0;
    public Subscription subscription = null;

    public static int getCount(Debouncer debouncer) {
        return debouncer.count;
    }

    public static int setCount(Debouncer debouncer, int g) {
        debouncer.count = g;
        return g;
    }

    public void setDelay(long millis) {
        delayMillis = millis;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    // 记录一次调用；当前没有进行中的计时时才重新开始计时
    public void restart() {
        count++;
        // A timer that has already fired completes, and its subscription then reports
        // unsubscribed, so the next call after a fire arms a fresh timer.
        if (subscription == null || subscription.isUnsubscribed()) {
            schedule();
        }
    }

    public void schedule() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.timer(delayMillis,
                        TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new TimerTickAction(this));
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void fireCallback() {
        if (callback != null) {
            callback.onTimeout();
        }
    }

    public interface Callback {
        void onTimeout();
    }
}
