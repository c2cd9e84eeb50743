package app.push.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.LongLinkServer;

/**
 * The long link as the app starts it: config from the server, connect, handshake, login, heartbeat, pushes and their
 * acks, the notification of a pushed message, reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class LuBanCommTest {
    private static final long UID = 1001L;
    private static final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    private static LongLinkServer server;
    private static boolean handlerAdded;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
        server = LongLinkServer.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean loggedIn() {
        LongLinkServer.Session session = server.sessions.get(UID);
        return session != null && session.isLoggedIn();
    }

    /** What MainActivity does once the session is valid (the Application has set the link up): start as the user. */
    private static void startLink() throws InterruptedException {
        if (!handlerAdded) {
            handlerAdded = true;
            LuBanComm.getInstance().addHandler(pushes::add);
        }
        if (!loggedIn()) {
            LuBanComm.getInstance().start(UID, null);
        }
        waitFor(LuBanCommTest::loggedIn);
    }

    @Test
    public void connectsShakesHandsLogsInBeatsAndReconnectsAfterADrop() throws Exception {
        startLink();
        assertTrue(LuBanComm.getInstance().isConnected());
        waitFor(() -> server.received.stream().anyMatch(f -> f.cmd == LongLinkServer.HEARTBEAT && f.uid == UID));

        LongLinkServer.Session first = server.sessions.get(UID);
        first.drop();
        waitFor(() -> server.sessions.get(UID) != first && loggedIn());
        assertNotSame(first, server.sessions.get(UID));
    }

    @Test
    public void pushesReachTheirHandlersAndAreAcked() throws Exception {
        startLink();
        JsonObject message = new JsonObject();
        message.addProperty("tp", "notice");
        message.addProperty("text", "hello");
        String task = server.push(UID, message);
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
        server.push(UID, message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> Shadows.shadowOf(manager).getNotification(4242) != null);
        Notification shown = Shadows.shadowOf(manager).getNotification(4242);
        assertEquals("Lily", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
