package com.garnevio.xiangyue.checkUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity;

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
