package com.garnevio.xiangyue.checkUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.common.user.UserManager;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** Settings (/setting/setting) of a logged-in user: the update check and logging out. */
@RunWith(RobolectricTestRunner.class)
public class GSSettingVMActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }


    private static GSSettingVMActivity openSettings(String phone) {
        SocialLogin.login(phone);
        ARouter.getInstance().build("/setting/setting").navigation();
        return Robolectric.buildActivity(GSSettingVMActivity.class, SocialLogin.awaitStarted()).setup().get();
    }

    /** The server offers no newer version than the one installed: the user is told so and no dialog opens. */
    @Test
    public void checkingForUpdatesTellsTheVersionIsTheLatest() {
        GSSettingVMActivity settings = openSettings("13900139201");

        settings.findViewById(R.id.user_3).performClick();

        SocialLogin.await(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, settings.getRmTipsDialog());
    }

    /** A newer release is offered in a dialog that back can't put away: its cancel button closes it. */
    @Test
    public void cancellingTheUpdateClosesItsDialog() {
        JsonObject release = AccountEndpoints.release(Backend.start());
        release.addProperty("version", "9.0.0");
        release.addProperty("url", "https://download.example/xiangyue-9.0.0.apk");
        try {
            GSSettingVMActivity settings = openSettings("13900139203");
            settings.findViewById(R.id.user_3).performClick();
            SocialLogin.await(() -> settings.getRmTipsDialog() != null && settings.getRmTipsDialog().isShowing());
            Dialog update = settings.getRmTipsDialog();

            SocialLogin.await(() -> { // the button's listener is set once the dialog's click flow runs
                update.findViewById(R.id.tvNegative).performClick();
                return !update.isShowing();
            });
        } finally {
            release.remove("version");
        }
    }

    /** Logging out asks first, ends the session and opens the login page. */
    @Test
    public void loggingOutOpensTheLoginPage() {
        GSSettingVMActivity settings = openSettings("13900139202");

        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();

        assertEquals(GSLoginVMActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
        assertFalse(UserManager.INSTANCE.isLogin());
    }
}
