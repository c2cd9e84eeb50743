/*
 * Exercises the my-props page with its two fragments, the shop list and the held list, against a
 * backend started once for the class. list lays out the window and finds the rv_fragment of the
 * wanted fragment. rows and firstHeld build on it to poll a row count and the first held prop's
 * name. One test buys the shop's second prop with gold and then uses it. The other runs the main
 * looper in 100 ms steps until the shop's refresh spinner is idle.
 */
package com.garnevio.xiangyue.torvaria.view.edit.myprop;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;

import app.prop.exchange.PropExchangeFragment;
import app.rmuser.prop.acquired.AcquiredPropFragment;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** My props (/user/my_prop): a prop exchanged for gold in the shop joins the user's props, and is used once. */
@RunWith(RobolectricTestRunner.class)
public class MyPropActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Laying out the window at 1080 by 1920 first makes the fragments' lists create their rows;
     * null comes back when no fragment of the type has a view yet.
     */
    private static RecyclerView list(MyPropActivity page, Class<? extends Fragment> type) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_fragment);
            }
        }
        return null;
    }

    private static int rows(MyPropActivity page, Class<? extends Fragment> type) {
        RecyclerView rows = list(page, type);
        // -1 marks a list that is missing or has no adapter yet, so a wait for a count such as 2
        // cannot pass on an unloaded list.
        return rows == null || rows.getAdapter() == null ? -1 : rows.getChildCount();
    }

    /** The name on the first row of the held props (null on the empty view). */
    private static String firstHeld(MyPropActivity page) {
        RecyclerView rows = list(page, AcquiredPropFragment.class);
        // No list, no rows, or a first row without tv_title, as on the empty view, all give null,
        // which the use test waits for.
        TextView name = rows == null || rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_title);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void aPropExchangedForGoldIsHeldAndUsedOnce() {
        long uid = SocialLogin.login("13700137121");
        KoinJavaComponent.get(SGJumpService.class).jumpToMyProp();
        MyPropActivity page = Robolectric.buildActivity(MyPropActivity.class, SocialLogin.awaitStarted()).setup().get();
        TextView available = page.findViewById(R.id.tv_prop_num);
        // The counter must start at 0 while the shop lists two props; both are waited for
        // together.
        SocialLogin.await(() -> "可用道具：0".equals(available.getText().toString()) && rows(page, PropExchangeFragment.class) == 2);

        // the shop's second prop costs 300 of the new user's 1000 gold
        list(page, PropExchangeFragment.class).getChildAt(1).findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> "可用道具：1".equals(available.getText().toString()) && "视频体验卡".equals(firstHeld(page)));
        // 1000 gold minus the 300 spent leaves 700, checked on the server.
        assertEquals(700, SocialState.gold(uid));

        // The single held prop is used; the held list must then show no named row.
        list(page, AcquiredPropFragment.class).getChildAt(0).findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> "视频体验卡使用成功".equals(ShadowToast.getTextOfLatestToast()));
        SocialLogin.await(() -> firstHeld(page) == null);
    }

    @Test
    public void theShopsRefreshSpinnerStopsOnceItsListIsIn() throws InterruptedException {
        SocialLogin.login("13700137122");
        KoinJavaComponent.get(SGJumpService.class).jumpToMyProp();
        MyPropActivity page = Robolectric.buildActivity(MyPropActivity.class, SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> rows(page, PropExchangeFragment.class) == 2);
        // The shop fragment's refresh layout; its state is None once no refresh is running.
        SmartRefreshLayout shop = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PropExchangeFragment).findFirst().get().requireView().findViewById(R.id.rv_smart);

        // the screen's clock runs on (the spinner's animations), two seconds at least
        long end = System.currentTimeMillis() + 20_000;
        // Runs at least 20 rounds of 100 ms on the main looper, two seconds of screen clock, then
        // goes on while the spinner is not None, for up to 20 seconds of real time; the short
        // sleep gives other threads time to deliver.
        for (int i = 0; i < 20 || shop.getState() != RefreshState.None && System.currentTimeMillis() < end; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // If the 20 seconds run out with the spinner still busy, this assert fails.
        assertEquals(RefreshState.None, shop.getState());
    }
}
