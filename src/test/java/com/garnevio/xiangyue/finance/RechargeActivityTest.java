package com.garnevio.xiangyue.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.FinanceEndpoints;
import backend.SocialLogin;
import backend.VideoState;

/** Recharge (/finance/recharge): the levels and balance from the server; an order paid by Alipay or UnionPay, which is left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** A user with 100 gold opens the recharge page, pays by the given pay way (its row) and is told the toast. */
    private static FinanceEndpoints.Order payUnpaid(String phone, int payWay, String toast) {
        long me = SocialLogin.login(phone);
        VideoState.setGold(me, 100);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToRechargePage(host, 0L, 13, "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
        SocialLogin.await(() -> "100".contentEquals(((TextView) activity.findViewById(R.id.tvAmount)).getText())
                && ((ViewGroup) activity.findViewById(R.id.rechargeItemContainer)).getChildCount() > 0
                && ((ViewGroup) activity.findViewById(R.id.rvPayType)).getChildCount() > payWay);

        ((ViewGroup) activity.findViewById(R.id.rvPayType)).getChildAt(payWay).performClick();
        activity.findViewById(R.id.tvDoRecharge).performClick();

        SocialLogin.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        List<FinanceEndpoints.Order> orders = FinanceEndpoints.state(Backend.start()).orders.values().stream()
                .filter(o -> o.uid == me).collect(Collectors.toList());
        assertEquals(1, orders.size());
        assertEquals(1L, orders.get(0).levelId);
        assertEquals(FinanceEndpoints.UNPAID, orders.get(0).state);
        assertEquals(100, VideoState.gold(me));
        return orders.get(0);
    }

    @Test
    public void anOrderOfTheChosenLevelIsMadeAndLeftUnpaid() {
        assertEquals("alipay", payUnpaid("13700137501", 0, "取消支付").manner);
    }

    /** The second Alipay way (UnionPay): the payment app comes back unpaid, the page says so and reloads the balance. */
    @Test
    public void anOrderPaidByUnionPayComesBackUnpaid() {
        assertEquals("yinshang", payUnpaid("13700137502", 2, "用户取消").manner);
    }
}
