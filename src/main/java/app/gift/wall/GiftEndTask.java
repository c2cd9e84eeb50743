/*
 * Completion handler that GiftGridAdapter attaches with doOnComplete to a flash gift's per-second
 * countdown; because observeOn(mainThread) comes first, it runs on the main thread after the last
 * tick has reached CountdownConsumer.
 */
package app.gift.wall;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.common.event.EventMessage;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs when a flash gift's countdown completes: asks the gift wall to refresh and hides the ending time.
 */
public class GiftEndTask implements Action {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final GiftGridAdapter adapter;
    public final GiftGridAdapter.ViewHolder holder;

    public GiftEndTask(GiftGridAdapter adapter, GiftGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() throws Exception {
        // When the hot-patch proxy reports the call as handled, a patched body has already run and
        // this one is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 813, new Class[0], Void.class).isSupported) {
            return;
        }
        EventBus.getDefault().post(new EventMessage("UPDATE_GIFT_WALL", ""));
        holder.endingTimeText.setVisibility(View.GONE);
    }
}
