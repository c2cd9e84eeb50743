package app.traceroute2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.loginfo.LogInfoSetup;
import app.network2.AppNetStart;
import app.radar.scheduler.SchedulerProvider;
import backend.Backend;

/**
 * The radar's traceroute probe: it traces the host and its result goes to the server as a dial-radar event with the
 * hops (traceroute's native engine is a stand-in that traces what the JVM can reach: here one hop).
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTaskTest {

    @Test
    public void aTraceOfTheServerReportsItsHops() throws Exception {
        Application app = AppNetStart.start();
        Backend backend = Backend.start();
        LogInfoSetup.initLogInfo(app);
        LogInfoSetup.enableLogInfo();
        TraceRouteTask task = new TraceRouteTask(new TraceRouteConfigModel(true, 1, 0, 1, 1, 30,
                Collections.singletonList("localhost")), "net-radar", SchedulerProvider.DEFAULT_PROVIDER.invoke());
        String tag = "trace-" + System.nanoTime();
        assertEquals("finished", AppNetStart.detect(task, tag));

        assertTrue(AppNetStart.await(() -> AppNetStart.reported(backend, tag) != null));
        JsonObject event = AppNetStart.reported(backend, tag);
        assertEquals("luban_dial_radar", event.get("md_eid").getAsString());
        assertEquals("tracert", event.get("mode").getAsString());
        assertEquals("localhost", event.get("host").getAsString());
        assertEquals(0, event.get("resp_code").getAsInt());
        assertTrue(event.get("radar_data").getAsString(), event.get("radar_data").getAsString().contains("127.0.0.1"));
    }
}
