package m.app.conversation.timer;

import java.util.concurrent.TimeUnit;

import l.Pa;
import l.i.c_2;
import l.la;

public class Debouncer {

    public Callback callback;
    public long delayMillis = 5000;
    public int count = 0;
    public Pa subscription = null;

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
        if (subscription == null || subscription.isUnsubscribed()) {
            schedule();
        }
    }

    public void schedule() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = la.e(delayMillis,
                        TimeUnit.MILLISECONDS)
                .d(c_2.e())
                .g(new TimerTickAction(this));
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
