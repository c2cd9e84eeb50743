/*
 * Drives the integral exchange page through three taps on one account that starts with 600 points:
 * with no tier chosen, on the second tier, and on that same tier again. Results are read from the
 * text views of the latest showing dialog through text(). Points and gold are checked both on
 * screen and in the backend state. The starting gold is captured first, so only the difference is
 * asserted.
 */
package com.garnevio.xiangyue.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.route.UriRouter;
import backend.Backend;
import backend.FinanceState;
import backend.SocialLogin;
import backend.VideoState;

/** The integral page (/finance/integral), opened by an app link: points buy gold, and what can't be bought is refused. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Returns an empty string rather than null when no dialog is showing or it lacks the view, so
     * the polling conditions just stay false instead of throwing.
     */
    private static String text(int id) {
        // the latest dialog may be the loading one, which has no such text
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The exchange button takes one tap a second (RxViews.clicks). */
    private static void tapAgain(Activity activity) throws InterruptedException {
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_exchange_sure).performClick();
    }

    @Test
    public void pointsBuyTheChosenGoldAndNoChoiceOrTooFewPointsAreRefused() throws InterruptedException {
        long me = SocialLogin.login("13700137511");
        FinanceState.setPoints(me, 600);
        // Gold is read before the exchange, so the later check holds whatever gold the account
        // already had.
        int gold = VideoState.gold(me);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.INSTANCE.route(host, Uri.parse("xiangyue://app.example/finance/integral"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class, started).setup().get();
        RecyclerView goods = activity.findViewById(R.id.rv_exchange);
        SocialLogin.await(() -> "600".contentEquals(((TextView) activity.findViewById(R.id.tv_amount_male)).getText())
                && goods.getChildCount() == 3);

        activity.findViewById(R.id.tv_exchange_sure).performClick();
        SocialLogin.await(() -> "请选择兑换档位~".equals(text(R.id.tv_content)));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the row only selects the tier; the exchange itself is sent by tapAgain.
        goods.getChildAt(1).performClick();
        tapAgain(activity);
        SocialLogin.await(() -> "55金币兑换成功".equals(text(R.id.tv_content)));
        SocialLogin.await(() -> "100".contentEquals(((TextView) activity.findViewById(R.id.tv_amount_male)).getText()));
        // Worked: 600 points minus the 500 this tier costs leaves 100, and 55 gold is added.
        assertEquals(100, VideoState.points(me));
        assertEquals(gold + 55, VideoState.gold(me));
        ShadowDialog.getLatestDialog().dismiss();

        // The same tier is still selected, but 100 points are below its 500 cost. The exchange
        // fails, the dialog title and text say so, and the points stay at 100.
        tapAgain(activity);
        SocialLogin.await(() -> "积分不足".equals(text(R.id.tv_content)));
        assertEquals("兑换失败", text(R.id.tv_title));
        assertEquals(100, VideoState.points(me));
    }
}
