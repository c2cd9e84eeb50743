/*
 * Tests guarding another user for gold. open starts the page from a bare host activity through the
 * jump service, builds it from the started intent and waits until its three terms are listed. buy
 * taps the guard button, reads the confirmation dialog's question and confirms it. With enough
 * gold the default term costs 300 and adds 7 days, and a second purchase extends the guard to 14
 * days. With 100 gold the purchase is refused, nothing changes, and the page holds a recharge
 * dialog.
 */
package com.garnevio.xiangyue.torvaria.view.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SocialLogin;
import backend.SocialState;

/** Guarding a user (/user/guard_open): the default term is bought with gold; without enough gold nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class GSOpenGuardActivityTest {

    private static GSOpenGuardActivity open(long peer) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToOpenGuard(host, peer, "用户" + peer, "", 0, 1);
        // The main looper is idled so any posted navigation has run before the started intent is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = SocialLogin.awaitStarted();
        GSOpenGuardActivity activity = Robolectric.buildActivity(GSOpenGuardActivity.class, started).setup().get();
        // Three terms must be listed, and the page must not have closed itself while opening.
        SocialLogin.await(() -> activity.getList().size() == 3);
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Taps "guard" and confirms the price that the dialog asks about. */
    private static String buy(GSOpenGuardActivity activity) {
        activity.findViewById(R.id.tv_open_guard).performClick();
        // The latest dialog is the confirmation the tap has just shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        String question = ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString();
        confirm.findViewById(R.id.tv_confirm).performClick();
        return question;
    }

    @Test
    public void theDefaultTermIsBoughtWithGold() {
        long peer = SocialLogin.login("13700137041");
        // The second login is the buyer in every check below; the first only provides the peer's
        // id.
        long me = SocialLogin.login("13700137042");
        GSOpenGuardActivity activity = open(peer);
        assertEquals("300", ((TextView) activity.findViewById(R.id.tv_CoinCount)).getText().toString());
        // The balance is read before buying, so the check below needs no fixed starting amount.
        int gold = SocialState.gold(me);

        assertEquals("确定结成守护7天？将消耗300金币", buy(activity));
        SocialLogin.await(() -> activity.isFinishing() && "守护成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, SocialState.guardDays(me, peer));
        assertEquals(gold - 300, SocialState.gold(me));

        // a second visit offers to extend the guard
        GSOpenGuardActivity again = open(peer);
        assertEquals("延长守护", ((TextView) again.findViewById(R.id.tv_open_guard)).getText().toString());
        assertEquals("确定延长守护7天？将消耗300金币", buy(again));
        SocialLogin.await(again::isFinishing);
        // Two purchases of 7 days each give 14 days.
        assertEquals(14, SocialState.guardDays(me, peer));
    }

    @Test
    public void withoutEnoughGoldNothingIsBought() {
        long peer = SocialLogin.login("13700137043");
        long me = SocialLogin.login("13700137044");
        // 100 gold is below the 300 price of the default term.
        SocialState.setGold(me, 100);
        GSOpenGuardActivity activity = open(peer);

        buy(activity);
        SocialLogin.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, SocialState.guardDays(me, peer));
        assertEquals(100, SocialState.gold(me));
        // The refused purchase leaves a recharge dialog set on the page.
        assertTrue(activity.getRechargeDialog() != null);
    }
}
