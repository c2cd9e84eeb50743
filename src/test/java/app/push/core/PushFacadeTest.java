package app.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import app.atom.AtomManager;
import backend.Backend;
import backend.ConnEndpoints;
import backend.SocialLogin;

/**
 * Vendor push as the app's start registers it: the Xiaomi plugin (found by the plugin loader) registers with the
 * SDK, and its token is sent to the server for the device, then for the user once the user's long link starts, and
 * dropped for the user at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFacadeTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void theVendorTokenIsRegisteredForTheDeviceAndTheUserAndDroppedAtLogout() {
        Application app = RuntimeEnvironment.getApplication();
        String token = MiPushClient.getRegId(app);
        assertNotNull(token);
        // for the device at once (its smid known)
        Map<String, Map<Integer, String>> devices = ConnEndpoints.pushTokens(Backend.start(), false);
        SocialLogin.await(() -> token.equals(devices.getOrDefault(String.valueOf(AtomManager.getInstance().getDeviceInfo().getSmid()), Map.of()).get(3)));
        long uid = SocialLogin.login("13900139521");
        // the app's start for a logged-in user: the main screen enters the app, which starts the long link as the user
        ARouter.getInstance().build("/tab/main").navigation();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Map<String, Map<Integer, String>> users = ConnEndpoints.pushTokens(Backend.start(), true);
        SocialLogin.await(() -> users.containsKey(String.valueOf(uid)));
        assertEquals(token, users.get(String.valueOf(uid)).get(3));

        MainActivity.logout(main);
        SocialLogin.await(() -> !users.containsKey(String.valueOf(uid)));
    }
}
