package app.gift.wall;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.common.event.EventMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Called on every countdown tick; updates the remaining time or, once the end time has passed,
 * stops the countdown and asks the gift wall to refresh.
 */
public class CountdownConsumer implements Consumer<Long> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final GiftGridAdapter adapter;

    /** End time in seconds. */
    public final long endTime;

    public final int position;

    public final GiftGridAdapter.ViewHolder holder;

    public CountdownConsumer(GiftGridAdapter adapter, long endTime, int position, GiftGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.endTime = endTime;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 814, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // endTime is in seconds, so it is scaled to milliseconds first. For example, with endTime
        // 100 s and a clock of 99500 ms, 500 ms remain and the text updates. An exact tie also
        // counts as running.
        if (endTime * 1000 - System.currentTimeMillis() < 0) {
            ((Disposable) GiftGridAdapter.getDisposables(adapter).get(position)).dispose();
            EventBus.getDefault().post(new EventMessage("UPDATE_GIFT_WALL", ""));
        } else {
            // The remaining milliseconds are recomputed from the clock on each tick, not derived
            // from the tick count.
            holder.endingTimeText.setText(GiftGridAdapter.formatRemaining(adapter, endTime * 1000 - System.currentTimeMillis()));
        }
    }

}
