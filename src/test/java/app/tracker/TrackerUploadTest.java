/*
 * Starts the app's telemetry chain against a local backend and checks that tracked events arrive
 * in uploaded batches carrying the atom's query parameters. startTelemetry runs in a fixed order.
 * Environment and logging come first, then a wait until the service info supplies the upload URL,
 * then the atom's uid, session and client version, and finally log info, which sends. await drives
 * the main looper so the app's posted retries and delays run, and other test classes reuse it.
 * sentEvent and sentEventCount search every batch the backend recorded, including batches from
 * other tests.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

import app.atom.AtomManager;
import app.env.EnvironmentApi;
import app.logging.LogSetup;
import app.loginfo.LogInfoSetup;
import app.serviceinfo.ServiceInfoManager;
import app.tracker.event.LoginEvent;
import app.tracker.event.SdkInitEvent;
import backend.Backend;
import backend.TelemetryEndpoints;
import tech.fenmeria.tracker.model.TrackerPriority;

/** Tracking from the app's own start: events are batched and uploaded to the server with the atom's parameters. */
@RunWith(RobolectricTestRunner.class)
public class TrackerUploadTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** What the app starts for its telemetry: environment, service info, atom and tracker, in that order. */
    public static void startTelemetry(Application app) {
        EnvironmentApi.init(app);
        LogSetup.initLogging(app);
        LogSetup.enableLogging();
        // CLIENT_LOG_UPLOAD is empty until a service info fetch succeeds. The probe returns null
        // meanwhile to keep waiting, so later steps see the real upload URL.
        await("service info", () -> ServiceInfoManager.getInstance().getUrl("CLIENT_LOG_UPLOAD").isEmpty() ? null : true);
        AtomManager.getInstance().init(app);
        // These are the values the batch query assertions below expect as uid and cv.
        AtomManager.getInstance().newBuilder().setUidSid("1001", "sid-1").setClientVersion("1.0.0").apply();
        LogInfoSetup.initLogInfo(app);
        LogInfoSetup.enableLogInfo();
    }

    /**
     * Runs the main looper, its clock going with real time (the app's retries and delays are posted to it) and a message
     * handled each turn, as a running app's main thread does (Robolectric runs the idle handlers after a message),
     * until the probe gives a value; at most 45 s (a normal-priority event goes out with the tracker's send every 20 s).
     */
    public static <T> T await(String what, Supplier<T> probe) {
        // The limit is measured in wall-clock time, while the looper's own clock is moved 50 ms
        // per turn.
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            // Posting a no-op means the idleFor below handles a message every turn, even when the
            // app posted nothing.
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A non-null probe result ends the wait and is returned, so probes answer null, not
            // false, for "not yet".
            T value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                // The real sleep gives the app's background threads and the backend time to
                // progress between looper turns.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Returns a copy of the first recorded event whose field equals the value, with its whole
     * batch added under _batch so the batch query can be checked. The copy leaves the recorded
     * event unchanged. Returns null when nothing matches, which keeps await polling.
     */
    public static JsonObject sentEvent(String field, String value) {
        for (JsonObject batch : TelemetryEndpoints.batches(backend)) {
            for (var e : batch.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                // has() skips events without the field. Gson's getAsString throws for a value that
                // is an object.
                if (event.has(field) && value.equals(event.get(field).getAsString())) {
                    JsonObject found = event.deepCopy();
                    found.add("_batch", batch);
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void trackedEventReachesTheServerInABatchWithTheAtomParameters() {
        startTelemetry(RuntimeEnvironment.getApplication());
        LoginEvent event = new LoginEvent();
        event.login_type = "phone";
        // A nanoTime trace id singles out this event among batches from earlier runs.
        event.trace_id = "login-" + System.nanoTime();

        TrackerManager.getInstance().trackAnnotated(event);

        JsonObject sent = await("the login event", () -> sentEvent("trace_id", event.trace_id));
        assertEquals("user_sdk_login", sent.get("md_eid").getAsString());
        assertEquals("quality", sent.get("md_etype").getAsString());
        assertEquals("phone", sent.get("login_type").getAsString());
        JsonObject query = sent.getAsJsonObject("_batch").getAsJsonObject("query");
        assertEquals("normal", query.get("md_priority").getAsString());
        assertEquals("1001", query.get("uid").getAsString());
        assertEquals("1.0.0", query.get("cv").getAsString());
        assertNotNull(query.get("smid"));
    }

    @Test
    public void eventsKeptWhileSendingIsOffGoOutOnceItIsOn() {
        startTelemetry(RuntimeEnvironment.getApplication());
        // With sending off, the event can only be stored, so the count of sent init events must
        // stay at its baseline.
        LogInfoSetup.setLogInfoEnabled(false);
        long sent = sentEventCount("user_sdk_init");
        TrackerManager.getInstance().trackAnnotated(new SdkInitEvent());
        // Waits until the normal-priority chunk holds the event, which shows it was kept rather
        // than dropped.
        await("the event stored", () -> TrackerManager.getInstance().getStorage()
                .getStorage(TrackerPriority.Normal).getNormalChunk().size() > 0 ? true : null);
        assertEquals(sent, sentEventCount("user_sdk_init"));

        LogInfoSetup.setLogInfoEnabled(true);
        // Turning sending back on must send the stored event; the count rising above the baseline
        // shows that it went out.
        await("the stored event sent", () -> sentEventCount("user_sdk_init") > sent ? true : null);
    }

    /**
     * Counts matching events across all recorded batches, so tests compare against a baseline they
     * took first.
     */
    private static long sentEventCount(String eid) {
        return TelemetryEndpoints.events(backend).stream()
                .filter(e -> e.has("md_eid") && eid.equals(e.get("md_eid").getAsString())).count();
    }
}
