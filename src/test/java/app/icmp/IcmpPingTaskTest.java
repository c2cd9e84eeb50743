package app.icmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Application;

import app.loginfo.LogInfoSetup;
import app.network2.AppNetStart;
import app.radar.base.TaskCallback;
import app.radar.scheduler.SchedulerProvider;
import backend.Backend;
import backend.TelemetryEndpoints;

/**
 * The radar's ICMP probe: the system's ping of the host, whose summary (sent, received, loss, round-trip times) goes
 * to the server as a dial-radar event.
 */
@RunWith(RobolectricTestRunner.class)
public class IcmpPingTaskTest {

    private static JsonObject reported(Backend backend, String task) {
        for (JsonObject event : TelemetryEndpoints.events(backend)) {
            if (event.has("task_id") && event.get("task_id").getAsString().contains(task)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aPingOfTheServerReportsItsSummary() throws Exception {
        Application app = AppNetStart.start();
        Backend backend = Backend.start();
        LogInfoSetup.initLogInfo(app);
        LogInfoSetup.enableLogInfo();
        IcmpPingTask task = new IcmpPingTask(new IcmpPingConfigModel(true, 1, 0, 2, 56,
                Collections.singletonList("127.0.0.1")), "net-radar", SchedulerProvider.DEFAULT_PROVIDER.invoke());
        AtomicReference<String> end = new AtomicReference<>();
        String tag = "icmp-" + System.nanoTime();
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
        assertEquals("icmpping", event.get("mode").getAsString());
        assertEquals("127.0.0.1", event.get("host").getAsString());
        assertEquals(0, event.get("resp_code").getAsInt());
        JsonObject summary = JsonParser.parseString(event.get("radar_data").getAsString()).getAsJsonObject();
        assertEquals(2, summary.get("transmitted").getAsInt());
        assertEquals(2, summary.get("received").getAsInt());
        assertEquals(0f, summary.get("lossrate").getAsFloat(), 0f);
        assertEquals(56, summary.get("packet_size").getAsInt());
    }
}
