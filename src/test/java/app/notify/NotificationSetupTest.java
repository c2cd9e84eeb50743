/*
 * Checks, after the test application has started, that its notification manager holds the push
 * channel with its display name and group, and that the group is named after the app.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.garnevio.xiangyue.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The notification channel that pushes are shown in: the app's start registers it, in the app's group. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSetupTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void theAppsStartRegistersItsChannelInItsGroup() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // If the start never registered the channel this is null, and assertNotNull fails with
        // that instead of a later NullPointerException.
        NotificationChannel channel = manager.getNotificationChannel("XIANGYUE_channel_id");
        assertNotNull(channel);
        assertEquals("消息通知", channel.getName().toString());
        assertEquals("XIANGYUE_group_id", channel.getGroup());
        // The group's name is compared with the app_name string resource, not with a literal, so
        // it follows whatever that resource holds.
        assertEquals(app.getString(R.string.app_name), manager.getNotificationChannelGroup("XIANGYUE_group_id").getName().toString());
    }
}
