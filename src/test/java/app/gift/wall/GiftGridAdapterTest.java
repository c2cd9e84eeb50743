/*
 * Exercises GiftGridAdapter with gifts made by the gift helper. One test checks how 19 gifts are
 * split by the page index passed to the constructor. The other renders a flash gift and a
 * discounted gift. It then drives a CountdownConsumer whose end time has already passed. Through
 * an EventBus subscriber registered on this test, it checks that the countdown's disposable is
 * disposed and that one UPDATE_GIFT_WALL event is posted.
 */
package app.gift.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.garnevio.xiangyue.imbizcomponent.R;
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel;
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel.GiftsResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.event.EventMessage;

/** The gift panel's grid pages (eight gifts a page) and its flash gifts' countdown, which ends by asking for a new wall. */
@RunWith(RobolectricTestRunner.class)
public class GiftGridAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every EventMessage delivered to onEvent while this test is registered on the default
     * bus.
     */
    private final List<EventMessage> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        posted.add(message);
    }

    /**
     * Only id, price, end time and extra vary; the end time is in seconds, as the flash test
     * passes currentTimeMillis / 1000 plus an hour.
     */
    private static GiftsResponse gift(long id, int price, long endTime, String extra) {
        return new GiftsResponse(id, "gift" + id, (int) id, 0, price, false, 0, endTime, extra, null,
                new GSGiftAPIModel.ResourceResponse("gift" + id, null, null));
    }

    @Test
    public void pagesHoldEightGiftsAndTheLastOneTheRest() {
        List<GiftsResponse> gifts = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            gifts.add(gift(i, 10, 0, null));
        }
        assertEquals(8, new GiftGridAdapter(context, gifts, 0).getCount());
        GiftGridAdapter last = new GiftGridAdapter(context, gifts, 2);
        // 19 gifts at eight a page: pages 0 and 1 hold 16, so page 2 holds 19 − 16 = 3, and its
        // item 1 is the 18th gift, id 17.
        assertEquals(3, last.getCount());
        assertEquals(17, last.getItem(1).getId());
    }

    @Test
    public void aFlashGiftCountsDownAndItsEndAsksForANewWall() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The flash gift ends an hour from now, so its row shows an ending time and a countdown is
        // kept under position 0.
        GiftsResponse flash = gift(1, 10, now + 3600, "{\"is_flash_gift\":true,\"gift_original_price\":0}");
        GiftsResponse discounted = gift(2, 10, 0, "{\"is_flash_gift\":false,\"gift_original_price\":30}");
        GiftGridAdapter adapter = new GiftGridAdapter(context, Arrays.asList(flash, discounted), 0);
        FrameLayout parent = new FrameLayout(context);

        View flashRow = adapter.getView(0, null, parent);
        TextView ending = flashRow.findViewById(R.id.tv_ending_time);
        assertEquals(View.VISIBLE, ending.getVisibility());
        assertTrue(adapter.disposables.containsKey(0));
        View discountedRow = adapter.getView(1, null, parent);
        // The discounted gift's gift_original_price of 30 appears as its row's original price.
        assertEquals("30", ((TextView) discountedRow.findViewById(R.id.tvOriginalPrice)).getText().toString());

        // a tick after the end: the countdown stops and the panel is asked to load the wall again
        EventBus.getDefault().register(this);
        try {
            // An end time of now − 1 has already passed, so this single tick ends the countdown;
            // the ViewHolder is the tag that getView set on the row.
            new CountdownConsumer(adapter, now - 1, 0, (GiftGridAdapter.ViewHolder) flashRow.getTag()).accept(0L);
        } finally {
            // Unregistered in finally so a failure does not leave this test subscribed to the
            // default bus.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(adapter.disposables.get(0).isDisposed());
        // Exactly one event is posted, and its tag asks for the wall to be loaded again.
        assertEquals(Collections.singletonList("UPDATE_GIFT_WALL"), tags());
    }

    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (EventMessage message : posted) {
            tags.add(message.getTag());
        }
        return tags;
    }
}
