package com.garnevio.xiangyue.gslogincomponent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.base.utils.LoginFlag;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.common.user.UserManager;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import wechat.error.WechatErrorCodes;
import wechat.error.WechatErrorMessages;

/** The login screen (/login/login): a code is sent to the phone typed in, and logging in with it goes on as the app decides. */
@RunWith(RobolectricTestRunner.class)
public class GSLoginVMActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void newProcess() {
        LoginFlag.setCanCodeLogin(true);
    }

    /** An account that has logged in before (named and certified), logged out on this device. */
    private static AccountEndpoints.Account knownAccount(String phone) {
        long uid = SocialLogin.login(phone);
        AccountEndpoints.Account account = AccountEndpoints.account(backend, uid);
        account.nick = "小林";
        account.isCert = 1;
        UserManager.INSTANCE.clearSession();
        return account;
    }

    /** Opens the login page as the app does, by its route. */
    private static GSLoginVMActivity openLogin() {
        ARouter.getInstance().build("/login/login").navigation();
        Intent intent = SocialLogin.awaitStarted();
        assertEquals(GSLoginVMActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GSLoginVMActivity.class, intent).setup().get();
    }

    /** Agrees to the policies, types the phone (as the field shows it) and asks for a code; the code that was sent. */
    private static String askCode(GSLoginVMActivity login, String phone) {
        login.findViewById(R.id.tv_check).performClick();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
        TextView send = login.findViewById(R.id.tv_sendcode);
        assertTrue(send.isEnabled());
        send.performClick();
        SocialLogin.await(() -> Boolean.TRUE.equals(login.viewModel.getLoginSuccess().getValue()));
        assertFalse(send.isEnabled());
        return AccountEndpoints.lastCode(backend, "login", phone).code;
    }

    private static void enterCodeAndLogin(GSLoginVMActivity login, String code) {
        ((EditText) login.findViewById(R.id.edit_smscode)).setText(code);
        TextView button = login.findViewById(R.id.btn_check_code);
        assertTrue(button.isEnabled());
        button.performClick();
    }


    @Test
    public void codeLoginOfACertifiedUserOpensTheMainPage() {
        String phone = "13900139001";
        AccountEndpoints.Account account = knownAccount(phone);
        GSLoginVMActivity login = openLogin();

        enterCodeAndLogin(login, askCode(login, phone));

        Intent main = SocialLogin.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals(account.uid, UserManager.INSTANCE.getUid());
    }

    /** A number typed as its 11 digits, without spaces, is sent a code and logs in with it. */
    @Test
    public void aNumberTypedWithoutSpacesLogsIn() {
        String phone = "13900139004";
        knownAccount(phone);
        GSLoginVMActivity login = openLogin();
        login.findViewById(R.id.tv_check).performClick();

        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        assertTrue(login.findViewById(R.id.tv_sendcode).isEnabled());
        login.findViewById(R.id.tv_sendcode).performClick();
        SocialLogin.await(() -> Boolean.TRUE.equals(login.viewModel.getLoginSuccess().getValue()));
        enterCodeAndLogin(login, AccountEndpoints.lastCode(backend, "login", phone).code);

        assertEquals(MainActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }

    /** A wrong code is told and the user may try again; nothing opens. */
    @Test
    public void aWrongCodeIsShownAndLoginMayBeRetried() {
        String phone = "13900139002";
        knownAccount(phone);
        GSLoginVMActivity login = openLogin();
        String right = askCode(login, phone);

        enterCodeAndLogin(login, right.equals("000000") ? "111111" : "000000");
        SocialLogin.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginFlag.getCanCodeLogin());
        assertFalse(UserManager.INSTANCE.isLogin());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        enterCodeAndLogin(login, right);
        assertEquals(MainActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }

    /** Without WeChat on the device, the WeChat button says so (the login's WeChat callback) and nothing opens. */
    @Test
    public void theWechatButtonWithoutWechatSaysSo() {
        GSLoginVMActivity login = openLogin();
        login.findViewById(R.id.tv_check).performClick();

        login.findViewById(R.id.iv_wx_icon).performClick();

        SocialLogin.await(() -> WechatErrorMessages.getNotInstalledMessage().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WechatErrorCodes.ERR_WX_NOT_INSTALLED, login.viewModel.getWxLoginResult().getValue().getState());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** An account in its deletion cooling period asks first; cancelling the deletion goes on to the main page. */
    @Test
    public void anAccountBeingDeletedCancelsTheDeletionAndGoesOn() {
        String phone = "13900139003";
        AccountEndpoints.Account account = knownAccount(phone);
        account.deletionAskedAt = System.currentTimeMillis();
        GSLoginVMActivity login = openLogin();

        enterCodeAndLogin(login, askCode(login, phone));
        SocialLogin.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog cooling = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(cooling);
        cooling.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
        assertEquals(0, account.deletionAskedAt);
    }
}
