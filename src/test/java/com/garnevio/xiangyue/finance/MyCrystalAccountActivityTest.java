/*
 * Checks the points account page end to end against the test backend. A user with 1234 points is
 * logged in, the account link is routed from a bare host activity, and the started intent is
 * turned into the page. The test waits for the balance and three amount rows, checks the second
 * row's label and taps its exchange button. It then expects a withdrawal page started with that
 * amount.
 */
package com.garnevio.xiangyue.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import app.route.UriRouter;
import backend.Backend;
import backend.FinanceState;
import backend.SocialLogin;

/** The points account (/finance/crystalAccount), opened by an app link: the balance and the amounts to withdraw. */
@RunWith(RobolectricTestRunner.class)
public class MyCrystalAccountActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void theAccountShowsThePointsAndAnAmountOpensItsWithdrawal() {
        long me = SocialLogin.login("13700137521");
        FinanceState.setPoints(me, 1234);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.INSTANCE.route(host, Uri.parse("xiangyue://app.example/finance/crystalAccount"));
        // Idling the main looper runs whatever the router posted, so the start request exists
        // before it is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = SocialLogin.awaitStarted();
        MyCrystalAccountActivity activity = Robolectric.buildActivity(MyCrystalAccountActivity.class, started).setup().get();
        SocialLogin.await(() -> "1234".contentEquals(((TextView) activity.findViewById(R.id.tv_crystal_account_balance)).getText())
                && activity.<RecyclerView>findViewById(R.id.recyclerView) != null
                && activity.<RecyclerView>findViewById(R.id.recyclerView).getChildCount() == 3);

        RecyclerView amounts = activity.findViewById(R.id.recyclerView);
        // Row index 1 is the second of the three rows. Its label pairs 50 with 5000 points, which
        // is 100 points per unit.
        assertEquals("50元（5000积分）", ((TextView) amounts.getChildAt(1).findViewById(R.id.tvGoodsContent)).getText().toString());
        amounts.getChildAt(1).findViewById(R.id.tvGoodsExchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent withdraw = SocialLogin.awaitStarted();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The amount reaches the withdrawal page as the string extra money, the same form the
        // withdrawal test passes to the jump service.
        assertEquals("50", withdraw.getStringExtra("money"));
    }
}
