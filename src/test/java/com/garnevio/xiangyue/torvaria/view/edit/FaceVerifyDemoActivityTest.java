package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.finance.RechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.PrefStore;
import backend.AccountEndpoints;
import backend.Backend;
import backend.FinanceEndpoints;
import backend.SocialLogin;
import backend.SocialState;

/** The real-name page with face verification (/user/real_person_auth), as a payment with face checks on opens it. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyDemoActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** Opens the face page that [host] starts, and submits a name and an ID number on it. */
    private static FaceVerifyDemoActivity submit(String idNo) {
        Intent started = SocialLogin.awaitStarted();
        assertEquals(FaceVerifyDemoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("cannotFinish", 0));
        FaceVerifyDemoActivity page = Robolectric.buildActivity(FaceVerifyDemoActivity.class, started).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("张三");
        ((EditText) page.findViewById(R.id.et_idNo)).setText(idNo);
        page.findViewById(R.id.faceVerifyMid).performClick();
        return page;
    }

    /** A passed face check certifies the real name, closes the page and lets the recharge go on to pay. */
    @Test
    public void aPassedFaceCheckResumesTheRecharge() {
        long me = SocialLogin.login("13900139601");
        // the server's re_cert warning, as the main screen keeps it
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasOpenFacecert(), true, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToRechargePage(host, 0L, 13, "", "", null);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> ((ViewGroup) recharge.findViewById(R.id.rechargeItemContainer)).getChildCount() > 0
                && ((ViewGroup) recharge.findViewById(R.id.rvPayType)).getChildCount() > 0);
        recharge.findViewById(R.id.tvDoRecharge).performClick();

        FaceVerifyDemoActivity page = submit("11010519491231002X");

        SocialLogin.await(page::isFinishing);
        assertTrue(SocialState.realName(me));
        SocialLogin.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FinanceEndpoints.state(backend).orders.values().stream().anyMatch(o -> o.uid == me));
    }

    /** An ID number that another account certified is refused: the page stays, with the server's reason. */
    @Test
    public void anIdNumberOfAnotherAccountIsRefused() {
        long me = SocialLogin.login("13900139602");
        AccountEndpoints.certifiedIds(backend).put("440304199001011233", me + 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToRealPersonAuth(host, 2, null);

        FaceVerifyDemoActivity page = submit("440304199001011233");

        SocialLogin.await(() -> ShadowToast.showedToast("该身份证已认证其他账号"));
        assertFalse(page.isFinishing());
        assertFalse(SocialState.realName(me));
    }

    /** A malformed ID number is refused by the face service before any face is taken: the page shows why and stays. */
    @Test
    public void aMalformedIdNumberIsRefused() {
        long me = SocialLogin.login("13900139603");
        KoinJavaComponent.get(SGJumpService.class)
                .jumpToRealPersonAuth(Robolectric.buildActivity(Activity.class).setup().get(), 2, null);

        FaceVerifyDemoActivity page = submit("12345678");

        SocialLogin.await(() -> ShadowToast.showedToast("人脸登录异常,身份证格式不正确，请再次尝试"));
        assertFalse(page.isFinishing() || SocialState.realName(me));
    }
}
