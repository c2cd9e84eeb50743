package app.push.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garnevio.xiangyue.splash.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;
import backend.SocialLogin;
import tech.fenmeria.comm.push.platform.mi.MiMessageReceiver;
import tech.fenmeria.comm.push.platform.mi.MiPushDispatcher;

/**
 * A vendor push notification that the user taps: the SDK hands it to the app's receiver, whose dispatcher page hands
 * its link to the app's push listener; with no main screen open the link goes through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void aTappedVendorNotificationOpensItsLinkThroughTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "xiangyue://app.example/user/homepage?uid=4242";
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"taskid\":\"tapped-1\",\"link\":\"" + link + "\"}");
        new MiMessageReceiver().onNotificationMessageClicked(app, message);

        Intent dispatcher = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MiPushDispatcher.class.getName(), dispatcher.getComponent().getClassName());
        MiPushDispatcher page = Robolectric.buildActivity(MiPushDispatcher.class, dispatcher).setup().get();
        Intent next = SocialLogin.awaitStarted();
        assertTrue(page.isFinishing());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("link_url"));
    }
}
