package app.traceroute2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.loginfo.LogInfoSetup;
import app.network2.AppNetStart;
import app.radar.base.TaskCallback;
import app.radar.scheduler.SchedulerProvider;
import backend.Backend;
import backend.TelemetryEndpoints;

/**
 * The radar's traceroute probe: it traces the host and its result goes to the server as a dial-radar event with the
 * hops (traceroute's native engine is a stand-in that traces what the JVM can reach: here one hop).
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTaskTest {

    private static JsonObject reported(Backend backend, String task) {
        for (JsonObject event : TelemetryEndpoints.events(backend)) {
            if (event.has("task_id") && event.get("task_id").getAsString().contains(task)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aTraceOfTheServerReportsItsHops() throws Exception {
        Application app = AppNetStart.start();
        Backend backend = Backend.start();
        LogInfoSetup.initLogInfo(app);
        LogInfoSetup.enableLogInfo();
        TraceRouteTask task = new TraceRouteTask(new TraceRouteConfigModel(true, 1, 0, 1, 1, 30,
                Collections.singletonList("localhost")), "net-radar", SchedulerProvider.DEFAULT_PROVIDER.invoke());
        AtomicReference<String> end = new AtomicReference<>();
        String tag = "trace-" + System.nanoTime();
        task.detector(tag, new TaskCallback() {
            @Override
            public void onInterrupt(String msg) {
                end.set("interrupted: " + msg);
            }

            @Override
            public void onFinish() {
                end.set("finished");
            }
        });
        assertTrue(AppNetStart.await(() -> end.get() != null));
        assertEquals("finished", end.get());

        assertTrue(AppNetStart.await(() -> reported(backend, tag) != null));
        JsonObject event = reported(backend, tag);
        assertEquals("luban_dial_radar", event.get("md_eid").getAsString());
        assertEquals("tracert", event.get("mode").getAsString());
        assertEquals("localhost", event.get("host").getAsString());
        assertEquals(0, event.get("resp_code").getAsInt());
        assertTrue(event.get("radar_data").getAsString(), event.get("radar_data").getAsString().contains("127.0.0.1"));
    }
}
