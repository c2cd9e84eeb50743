/*
 * Tests WechatManager's login with WeChat absent and with WeChat installed. For the installed case
 * it adds a package with WeChat's name and certificate to Robolectric's package manager. It then
 * reads the authorisation request from the intent the app started and answers it through
 * WechatResponseDispatcher with the request's state and a code. The local Backend turns that code
 * into an account and a session, and the callback receives a GSUserInfo. Before each test, the
 * manager singleton's last request time is reset and the app id is registered again.
 */
package wechat.auth;

import static backend.SocialLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import app.common.user.UserManager;
import app.serviceinfo.ServiceInfoManager;
import backend.Backend;
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo;
import wechat.callback.WechatLoginCallback;
import wechat.error.WechatErrorCodes;

/**
 * WeChat login through the WeChat SDK: the test plays the WeChat app, which answers the app's
 * authorisation request with a code; the server logs the WeChat user in by it.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /** WeChat's published signing certificate, which the SDK checks the installed WeChat app against. */
    public static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * One backend serves the whole class and answers the third-party login.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void register() {
        // The singleton keeps lastRequestTime from one test to the next, and setting it to -1
        // clears whatever an earlier login left.
        WechatManager.getInstance().lastRequestTime = -1;
        // Registers the app id again on every run, since the same singleton serves each test.
        WechatManager.getInstance().registerApp(RuntimeEnvironment.getApplication(), "wx_test_app");
    }

    /**
     * Stores either the user on success or the error code on failure in one reference, so a test
     * can tell which happened from the value's type.
     */
    private static WechatLoginCallback<GSUserInfo> into(AtomicReference<Object> result) {
        return new WechatLoginCallback<GSUserInfo>() {
            @Override
            public void onSuccess(GSUserInfo user) {
                result.set(user);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                result.set(errorCode);
            }
        };
    }

    @Test
    public void withoutWechatTheLoginReportsItMissing() {
        AtomicReference<Object> result = new AtomicReference<>();
        WechatManager.getInstance().loginWithWechat(null, null, into(result));
        // No WeChat package is installed in this test, so the login fails at once with
        // ERR_WX_NOT_INSTALLED.
        assertEquals(WechatErrorCodes.ERR_WX_NOT_INSTALLED, result.get());
    }

    @Test
    public void wechatsCodeLogsTheWechatUserIn() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package carries WeChat's certificate as well as its name, since the SDK checks the
        // installed package's signature.
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Confirms that the manager now sees WeChat as installed before the login starts.
        assertTrue(WechatManager.getInstance().isWechatAppInstalled());

        AtomicReference<Object> result = new AtomicReference<>();
        WechatManager.getInstance().loginWithWechat(null, null, into(result));

        // WeChat answers the request it was sent, with the request's state and a code for the server
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SendAuth.Req request = new SendAuth.Req(sent.getExtras());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "wechat-user-1";
        // The answer carries back the request's state together with errCode 0 and the code.
        answer.state = request.state;
        // the login goes out once the app's start has fetched the service info (its URL keys)
        await(() -> !ServiceInfoManager.getInstance().getUrl("ACCOUNT_THIRDPART_LOGIN").isEmpty());
        // Delivers the answer to the app's response handler. The backend keys the WeChat account
        // by this code.
        WechatResponseDispatcher.getInstance().onResponse(answer);

        await(() -> result.get() != null);
        // The result's text is the assertion message, so a failed login shows its error code.
        assertTrue(String.valueOf(result.get()), result.get() instanceof GSUserInfo);
        // The user manager now reports the app as logged in.
        assertTrue(UserManager.INSTANCE.isLogin());
    }
}
