package app.push.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.notify.NotificationSetup;
import app.time.TimeConfigManager;
import backend.Backend;
import backend.LongLinkServer;
import tech.fenmeria.network.IKNetworkManager;

/** The long link as the app starts it: config from the server, connect, handshake, login, heartbeat, pushes, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class LuBanCommTest {
    private static final long UID = 1001L;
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
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean loggedIn() {
        LongLinkServer.Session session = server.sessions.get(UID);
        return session != null && session.isLoggedIn();
    }

    /** Once a process: the app's init of the push and long-link SDK, then the start for the logged-in user. */
    private static void startLink() throws InterruptedException {
        if (LuBanComm.getInstance().application == null) {
            Application app = RuntimeEnvironment.getApplication();
            IKNetworkManager.getInstance().init(app);
            if (!TimeConfigManager.getInstance().hasBaseUrl()) {
                TimeConfigManager.getInstance().init(app, Backend.baseUrl() + "/CONNECT_CONFIG_REFRESH");
            }
            NotificationSetup.registerChannels(app, new ConfigBuilder());
            LuBanComm.getInstance().addHandler(pushes::add);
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
    }
}
