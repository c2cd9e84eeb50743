package app.icmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import android.app.Application;

import app.loginfo.LogInfoSetup;
import app.network2.AppNetStart;
import app.radar.scheduler.SchedulerProvider;
import backend.Backend;

/**
 * The radar's ICMP probe: the system's ping of the host, whose summary (sent, received, loss, round-trip times) goes
 * to the server as a dial-radar event.
 */
@RunWith(RobolectricTestRunner.class)
public class IcmpPingTaskTest {

    @Test
    public void aPingOfTheServerReportsItsSummary() throws Exception {
        Application app = AppNetStart.start();
        Backend backend = Backend.start();
        LogInfoSetup.initLogInfo(app);
        LogInfoSetup.enableLogInfo();
        // The config's 2 and 56 come back in the summary below as the transmitted count and the
        // packet size.
        IcmpPingTask task = new IcmpPingTask(new IcmpPingConfigModel(true, 1, 0, 2, 56,
                Collections.singletonList("127.0.0.1")), "net-radar", SchedulerProvider.DEFAULT_PROVIDER.invoke());
        // A tag unique to this run picks this task's event out of those on the shared backend.
        String tag = "icmp-" + System.nanoTime();
        assertEquals("finished", AppNetStart.detect(task, tag));

        assertTrue(AppNetStart.await(() -> AppNetStart.reported(backend, tag) != null));
        JsonObject event = AppNetStart.reported(backend, tag);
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
