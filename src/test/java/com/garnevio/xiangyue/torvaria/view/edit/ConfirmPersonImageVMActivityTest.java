/*
 * Takes one account through the portrait review from end to end: settings, the authentication
 * list, the guide, the photo confirmation page, and back to settings once the server passes the
 * review. The test writes a nickname, gender 2 and a portrait onto the backend's account object
 * before any page loads it. SocialState.setRealName plays the server's review. After each step the
 * authentication page is paused and resumed, and the status of its third row is polled. The same
 * settings item leads first to authentication and, at the end, to the chat settings.
 */
package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.checkUpdate.GSChatSettingActivity;
import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/**
 * The portrait check: the settings' 收费设置 opens the authentication page, whose real-person item opens its guide; the
 * photo taken there goes for review, and once the review passes it 收费设置 opens the chat settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPersonImageVMActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Reads the status text of one authentication row. Callers first pass the list through
     * ActivityAuthenticationTest.laidOut so that rows exist. Index 2 is the row whose click opens
     * the real-person guide.
     */
    private static String status(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_authentication_base_status)).getText().toString();
    }

    @Test
    public void theRealPersonPhotoPassesTheReviewAndChargingCanBeSet() throws Exception {
        long uid = SocialLogin.login("13700137131");
        // Fields set on this object below, and isCert read later, are the backend's live values
        // for this uid.
        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), uid);
        account.nick = "小雨";
        account.gender = 2;
        account.portrait = "http://127.0.0.1/portrait.jpg";
        // before the review, the settings' 收费设置 opens the authentication page
        ARouter.getInstance().build("/setting/setting").navigation();
        Robolectric.buildActivity(GSSettingVMActivity.class, SocialLogin.awaitStarted()).setup().get()
                .findViewById(R.id.user_charge_setting).performClick();
        // The controller is kept, not only the activity, so the page can be paused and resumed
        // later to show fresh statuses.
        ActivityController<ActivityAuthentication> authentication = Robolectric.buildActivity(ActivityAuthentication.class,
                SocialLogin.awaitStarted()).setup();
        RecyclerView rows = authentication.get().findViewById(R.id.recyclerView);
        // All four rows must be laid out before row 2 is read or clicked.
        SocialLogin.await(() -> ActivityAuthenticationTest.laidOut(rows).getChildCount() == 4);
        assertEquals("未提交", status(rows, 2));

        rows.getChildAt(2).performClick();
        Intent guide = SocialLogin.awaitStarted();
        assertEquals(ConfirmPersonImageGuideActivity.class.getName(), guide.getComponent().getClassName());

        // the guide's camera hands its photo on as current_file
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.jpg");
        // The photo only has to be a 20 000-byte file in the app's cache directory; its bytes are
        // filled by a simple loop.
        byte[] bytes = new byte[20_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(photo.toPath(), bytes);
        // The page is built straight from an intent that carries the file path under
        // CURRENT_FILE_KEY, the way the guide hands its photo on.
        ConfirmPersonImageVMActivity confirm = Robolectric.buildActivity(ConfirmPersonImageVMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPersonImageVMActivity.class)
                        .putExtra(ConfirmPersonImageVMActivity.CURRENT_FILE_KEY, photo.getPath())).setup().get();
        // Both the current picture and the portrait load after setup, so the sheet and the confirm
        // button are used only once both are set.
        SocialLogin.await(() -> confirm.getCurrentPic() != null && confirm.getPortraint() != null);
        // the portrait's photo sheet: its three rows show their words
        confirm.findViewById(R.id.cl_portraint).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(SocialLogin.withText(sheet, "拍照"));
        assertNotNull(SocialLogin.withText(sheet, "从相册选择"));
        // The sheet is dismissed with its cancel row, so confirming goes on with the portrait as
        // loaded.
        SocialLogin.withText(sheet, "取消").performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        SocialLogin.await(() -> confirm.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        // A pause and resume cycle makes the page show fresh statuses; the wait then expects row 2
        // to read 已提交.
        authentication.pause().resume();
        SocialLogin.await(() -> "已提交".equals(status(ActivityAuthenticationTest.laidOut(rows), 2)));

        // the server's review passes the photo: the real person is certified, and with the real name, so is the account
        SocialState.setRealName(uid);
        // isCert is never written by the test; the wait ends only once the backend itself marks
        // the account certified.
        SocialLogin.await(() -> account.isCert == 1);
        authentication.pause().resume();
        SocialLogin.await(() -> "审核通过".equals(status(ActivityAuthenticationTest.laidOut(rows), 2)));
        // A new settings page is opened so it loads the certified state, which user_8's content
        // must show as 已认证.
        ARouter.getInstance().build("/setting/setting").navigation();
        GSSettingVMActivity settings = Robolectric.buildActivity(GSSettingVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> "已认证".equals(((TextView) settings.findViewById(R.id.user_8).findViewById(R.id.tv_content)).getText().toString()));

        // 收费设置 opens the chat settings now
        settings.findViewById(R.id.user_charge_setting).performClick();
        // The same settings item that first led to authentication now starts
        // GSChatSettingActivity.
        assertEquals(GSChatSettingActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }
}
