package app.push.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.LongLinkServer;
import backend.SocialLogin;

/**
 * The long link as the app starts it: config from the server, connect, handshake, login, heartbeat, pushes and their
 * acks, the notification of a pushed message, reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class LuBanCommTest {
    private static long uid;
    private static final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    private static LongLinkServer server;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
        server = LongLinkServer.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the main looper's clock moves with the time waited, so that the link's delayed retries run
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean loggedIn() {
        LongLinkServer.Session session = server.sessions.get(uid);
        return session != null && session.isLoggedIn();
    }

    /**
     * The app's start for a logged-in user: the main screen, opened by its route, checks the session and enters the
     * app (MainActivity.enterApp), which starts the long link as that user.
     */
    private static void startLink() throws InterruptedException {
        if (uid == 0) {
            // a user that an earlier test left logged in logs out first, as the app does (MainActivity.logout)
            LuBanComm.getInstance().stopWithFlag(true, null);
            uid = SocialLogin.login("13900139401");
            LuBanComm.getInstance().addHandler(pushes::add);
            ARouter.getInstance().build("/tab/main").navigation();
            Intent intent = SocialLogin.awaitStarted();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(MainActivity.class, intent).setup();
        }
        waitFor(LuBanCommTest::loggedIn);
    }

    @Test
    public void connectsShakesHandsLogsInBeatsAndReconnectsAfterADrop() throws Exception {
        startLink();
        assertTrue(LuBanComm.getInstance().isConnected());
        waitFor(() -> server.received.stream().anyMatch(f -> f.cmd == LongLinkServer.HEARTBEAT && f.uid == uid));

        LongLinkServer.Session first = server.sessions.get(uid);
        first.drop();
        waitFor(() -> server.sessions.get(uid) != first && loggedIn());
        assertNotSame(first, server.sessions.get(uid));
    }

    @Test
    public void pushesReachTheirHandlersAndAreAcked() throws Exception {
        startLink();
        JsonObject message = new JsonObject();
        message.addProperty("tp", "notice");
        message.addProperty("text", "hello");
        String task = server.push(uid, message);
        assertNotNull(task);

        waitFor(() -> server.acked.contains(task));
        JSONObject received = pushes.stream().filter(p -> task.equals(p.optString("taskid"))).findFirst().orElse(null);
        assertNotNull(received);
        assertEquals("hello", received.optString("text"));
        // answers to the client's own requests (the login's, with its gid) are no pushes
        assertTrue(pushes.stream().noneMatch(p -> p.has("gid")));
    }

    @Test
    public void aPushedChatMessageIsShownAsANotificationOfItsChat() throws Exception {
        startLink();
        JsonObject alert = new JsonObject();
        alert.addProperty("title", "Lily");
        alert.addProperty("body", "are you there?");
        JsonObject message = new JsonObject();
        message.addProperty("link_url", "xiangyue://app.example/im/chat?targetId=4242");
        message.add("alert", alert);
        server.push(uid, message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> Shadows.shadowOf(manager).getNotification(4242) != null);
        Notification shown = Shadows.shadowOf(manager).getNotification(4242);
        assertEquals("Lily", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
