/*
 * Covers binding and changing the phone of an account against one shared test backend. Each test
 * logs in a fresh number and sometimes clears the account's phone to act as an unbound user. It
 * reaches the bind page either from account binding or by its own route, then binds by SMS code or
 * by the device's number. Outcomes are checked directly on the backend's account object, as well
 * as through toasts, the finishing state and the masked number on the account page.
 */
package com.garnevio.xiangyue.gslogincomponent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.checkUpdate.AccountBindingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** Bind phone (/login/bind), reached from account binding (/setting/account_bind) by a user with no phone bound. */
@RunWith(RobolectricTestRunner.class)
public class GSBindPhoneVMActivityTest {

    /**
     * Held for the whole class, so every test reads accounts and sent codes from the same backend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }


    @Test
    public void aUserWithoutPhoneBindsOneByCode() {
        AccountEndpoints.Account account = AccountEndpoints.account(backend, SocialLogin.login("13900139101"));
        // Clearing the phone on the live account object makes the backend treat this user as
        // having no phone bound.
        account.phone = null;
        String phone = "13900139102";

        ARouter.getInstance().build("/setting/account_bind").navigation();
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class, SocialLogin.awaitStarted()).setup().get();
        // The item is tapped again on each poll until a start request is queued. Peeking leaves
        // that request in the queue for awaitStarted below.
        SocialLogin.await(() -> {
            binding.findViewById(R.id.cl_item).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null;
        });
        Intent bindIntent = SocialLogin.awaitStarted();
        assertEquals(GSBindPhoneVMActivity.class.getName(), bindIntent.getComponent().getClassName());
        GSBindPhoneVMActivity bind = Robolectric.buildActivity(GSBindPhoneVMActivity.class, bindIntent).setup().get();
        // The page may open in one-click mode; tapping the other option reaches the phone and code
        // fields.
        if (bind.findViewById(R.id.group_onclick_bind).getVisibility() == View.VISIBLE) {
            bind.findViewById(R.id.tv_one_click_other).performClick();
        }

        ((EditText) bind.findViewById(R.id.edit_phone)).setText("139 0013 9102");
        // The phone is typed with spaces, yet the code is looked up below under the 11 plain
        // digits, so the spaces are dropped before sending.
        TextView send = bind.findViewById(R.id.tv_sendcode);
        assertTrue(send.isEnabled());
        send.performClick();
        // The view model's bind result turning true marks the code as sent; after that the send
        // button is disabled.
        SocialLogin.await(() -> Boolean.TRUE.equals(bind.viewModel.getBindPhoneResultLiveData().getValue()));
        assertFalse(send.isEnabled());

        ((EditText) bind.findViewById(R.id.edit_smscode)).setText(AccountEndpoints.lastCode(backend, "bind", phone).code);
        bind.findViewById(R.id.btn_check_code).performClick();
        SocialLogin.await(() -> "新手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(phone, account.phone);
        assertTrue(bind.isFinishing());
    }

    /** A user changes the bound phone to this device's number in one click (the carrier's token); the account page shows it. */
    @Test
    public void theBoundPhoneIsChangedToTheDevicesNumberInOneClick() {
        AccountEndpoints.Account account = AccountEndpoints.account(backend, SocialLogin.login("13900139105"));
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadowed line number carries the +86 prefix, which does not appear in the
        // 139****9106 shown later.
        shadowOf(telephony).setLine1Number("+8613900139106");

        ARouter.getInstance().build("/setting/account_bind").navigation();
        ActivityController<AccountBindingActivity> page = Robolectric.buildActivity(AccountBindingActivity.class, SocialLogin.awaitStarted()).setup();
        TextView bound = page.get().findViewById(R.id.tv_content);
        // The account page masks the bound number: 13900139105 shows as 13900****05, keeping its
        // first five and last two digits.
        SocialLogin.await(() -> "13900****05".equals(bound.getText().toString()));
        SocialLogin.await(() -> {
            page.get().findViewById(R.id.cl_item).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        GSBindPhoneVMActivity bind = Robolectric.buildActivity(GSBindPhoneVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.group_onclick_bind).getVisibility());
        // The one-click mask keeps the first three and last four digits: 13900139106 becomes
        // 139****9106.
        assertEquals("139****9106", ((TextView) bind.findViewById(R.id.tv_one_click_phone)).getText().toString());

        bind.findViewById(R.id.tv_one_click_bind).performClick();
        SocialLogin.await(() -> "新手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900139106", account.phone);
        // The old number no longer finds any account, so the change moved the account to the new
        // number rather than adding one.
        assertNull(AccountEndpoints.accountByPhone(backend, "13900139105"));
        // Pausing and resuming the account page makes it load the bound number again, now shown as
        // 13900****06.
        page.pause().resume();
        SocialLogin.await(() -> "13900****06".equals(bound.getText().toString()));
    }

    /** A number typed as its 11 digits, without spaces, is sent a code. */
    @Test
    public void aNumberTypedWithoutSpacesIsSentACode() {
        AccountEndpoints.account(backend, SocialLogin.login("13900139107")).phone = null;
        ARouter.getInstance().build("/login/bind").navigation();
        GSBindPhoneVMActivity bind = Robolectric.buildActivity(GSBindPhoneVMActivity.class, SocialLogin.awaitStarted()).setup().get();

        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900139108");
        assertTrue(bind.findViewById(R.id.tv_sendcode).isEnabled());
        bind.findViewById(R.id.tv_sendcode).performClick();
        SocialLogin.await(() -> Boolean.TRUE.equals(bind.viewModel.getBindPhoneResultLiveData().getValue()));
        // The test checks only that the backend holds a code for the unspaced number.
        assertNotNull(AccountEndpoints.lastCode(backend, "bind", "13900139108"));
    }

    /** A wrong code is told and binds nothing; the page stays for another try. */
    @Test
    public void aWrongCodeBindsNothing() {
        AccountEndpoints.Account account = AccountEndpoints.account(backend, SocialLogin.login("13900139103"));
        account.phone = null;
        ARouter.getInstance().build("/login/bind").navigation();
        GSBindPhoneVMActivity bind = Robolectric.buildActivity(GSBindPhoneVMActivity.class, SocialLogin.awaitStarted()).setup().get();

        ((EditText) bind.findViewById(R.id.edit_phone)).setText("139 0013 9104");
        bind.findViewById(R.id.tv_sendcode).performClick();
        SocialLogin.await(() -> Boolean.TRUE.equals(bind.viewModel.getBindPhoneResultLiveData().getValue()));
        // The wrong code is chosen to differ from the real one: 111111 when the real one is
        // 000000, otherwise 000000.
        String right = AccountEndpoints.lastCode(backend, "bind", "13900139104").code;
        ((EditText) bind.findViewById(R.id.edit_smscode)).setText(right.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_check_code).performClick();

        SocialLogin.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, account.phone);
        assertFalse(bind.isFinishing());
    }
}
