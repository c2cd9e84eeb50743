/*
 * Opens the withdrawal page the way the crystal account does, through the jump service with an
 * amount string, and checks both outcomes. A certified user with 5000 points fills in a name and
 * account and confirms in a dialog. The page then finishes with exactly one recorded withdrawal.
 * An uncertified user instead gets a dialog whose confirm button leads to certification, and
 * nothing is recorded.
 */
package com.garnevio.xiangyue.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.FinanceState;
import backend.SocialLogin;
import backend.VideoState;

/** Withdrawing points (/finance/withdraw) as the crystal account opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Builds a host activity and asks the jump service to start the withdrawal page for money. It
     * idles the main looper so the start request is made, then builds the page from the started
     * intent.
     */
    private static WithdrawActivity open(String money) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToWithdrawPage(host, false, money, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = SocialLogin.awaitStarted();
        return Robolectric.buildActivity(WithdrawActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aConfirmedWithdrawalIsPaidFromThePoints() {
        long me = SocialLogin.login("13700137401");
        FinanceState.certify(me);
        FinanceState.setPoints(me, 5000);
        WithdrawActivity activity = open("30");
        SocialLogin.await(() -> text(activity, R.id.tv_withdraw_balance).contains("5000"));

        ((EditText) activity.findViewById(R.id.et_withdraw_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_withdraw_account)).setText("zhangsan@example.com");
        activity.findViewById(R.id.tv_withdraw_commit).performClick();
        // The commit tap shows a confirmation dialog, and the withdrawal is sent from that
        // dialog's confirm button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();

        // Finishing the page is the signal that the withdrawal went through; the backend records
        // are checked only after it.
        SocialLogin.await(activity::isFinishing);
        assertEquals(1, FinanceState.withdrawals(me).size());
        assertEquals(30, FinanceState.withdrawals(me).get(0).get("money").getAsLong());
        // Worked: 30 withdrawn at 100 points each takes 3000 of the 5000 points, leaving 2000.
        assertEquals(2000, VideoState.points(me));
    }

    @Test
    public void anUncertifiedUserIsSentToTheCertification() {
        long me = SocialLogin.login("13700137402");
        FinanceState.setPoints(me, 5000);
        WithdrawActivity activity = open("10");
        // Without certification the dialog appears on its own after the page loads, with no tap
        // needed.
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.finance_withdraw_go_cert), text(cert.findViewById(R.id.tv_confirm)));
        cert.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = SocialLogin.awaitStarted();
        // The certification page is recognised by its fromWithdraw flag, not by its class.
        assertTrue(next != null && next.getBooleanExtra("fromWithdraw", false));
        assertTrue(FinanceState.withdrawals(me).isEmpty());
    }

    /**
     * Overload for a view already found, such as a button inside a dialog.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
