/*
 * Tests the chat settings page against the test backend. chooseTenCoins opens the page by its
 * route, waits for the current price, opens the price picker and confirms its second option. Each
 * test then checks the toast, the price label and the account record the backend keeps. A
 * certified account ends with the new price; an uncertified one keeps 0 and is shown the server's
 * refusal.
 */
package com.garnevio.xiangyue.checkUpdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** Chat settings (/setting/chat): the price of a message is chosen from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class GSChatSettingActivityTest {

    /**
     * Started once for the class; both tests read their account records from it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }


    /** Opens the page, picks the second message price ("10金币/条") and confirms it. */
    private static GSChatSettingActivity chooseTenCoins(AccountEndpoints.Account account) {
        ARouter.getInstance().build("/setting/chat").navigation();
        GSChatSettingActivity chat = Robolectric.buildActivity(GSChatSettingActivity.class, SocialLogin.awaitStarted()).setup().get();
        TextView price = chat.findViewById(R.id.tv_chat_setting_content);
        // The label reads "0金币/条" once the current price has loaded; opening the picker before
        // that could race the load.
        SocialLogin.await(() -> "0金币/条".equals(price.getText().toString()));
        AtomicReference<LinearLayout> rows = new AtomicReference<>();
        // Clicks the row again each round until the picker's view tagged "options" holds more than
        // one entry, since the list arrives from the server.
        SocialLogin.await(() -> {
            chat.findViewById(R.id.cl_chat_setting).performClick();
            rows.set(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options"));
            return rows.get() != null && rows.get().getChildCount() > 1;
        });
        assertEquals("10金币/条", ((TextView) rows.get().getChildAt(1)).getText().toString());
        // Index 1 is the second entry, "10金币/条", checked just above.
        rows.get().getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The choice is sent only when tv_finish confirms it.
        picker.findViewById(R.id.tv_finish).performClick();
        return chat;
    }

    @Test
    public void aCertifiedUserSetsTheMessagePrice() {
        AccountEndpoints.Account account = AccountEndpoints.account(backend, SocialLogin.login("13900139601"));
        account.isCert = 1;

        GSChatSettingActivity chat = chooseTenCoins(account);

        SocialLogin.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10金币/条", ((TextView) chat.findViewById(R.id.tv_chat_setting_content)).getText().toString());
        // The account keeps 2 for this choice, not the 10 shown on the label.
        assertEquals(2, account.chatTextPrice);
    }

    /** Charging needs the certification first: the server's refusal is shown and the price stays. */
    @Test
    public void anUncertifiedUserCannotCharge() {
        AccountEndpoints.Account account = AccountEndpoints.account(backend, SocialLogin.login("13900139602"));

        GSChatSettingActivity chat = chooseTenCoins(account);

        SocialLogin.await(() -> "完成真人认证后才能设置收费".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0金币/条", ((TextView) chat.findViewById(R.id.tv_chat_setting_content)).getText().toString());
        // Still 0 on the server side, so the refusal left the price untouched.
        assertEquals(0, account.chatTextPrice);
    }
}
