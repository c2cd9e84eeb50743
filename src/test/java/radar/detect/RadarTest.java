/*
 * Tests the network radar. The first test lets the radar started with the app fail its first
 * config fetch, then starts the local Backend and waits for HTTP pings and a luban_dial_radar
 * event. The second test feeds JSON straight to RadarConfigManager.apply and checks the limits it
 * enforces. The backend field stays null until the first test starts it.
 */
package radar.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.metrics.HttpPingConfigModel;
import app.sdk.radar.config.RadarConfigManager;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.TelemetryEndpoints;
import radar.model.RadarConfigModel;

/** The network radar that the app starts: its config comes from the server, its probes run and their results reach the server. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    private static Backend backend;

    /**
     * Counts the radar events the backend has received.
     */
    private static long radarReports() {
        return TelemetryEndpoints.events(backend).stream()
                .filter(e -> e.has("md_eid") && "luban_dial_radar".equals(e.get("md_eid").getAsString())).count();
    }

    /** The server isn't up yet when the app starts: the radar's first config request fails, and it asks again. */
    @Test
    public void theRadarStartedWithTheAppProbesTheServersHostsAndReportsTheResults() {
        // Runs pending main-looper work so that the app's startup, which starts the radar, can
        // proceed.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the dispatcher has no pending tasks, which is taken to mean the config
        // request made before the server was up has finished.
        TrackerUploadTest.await("the failed config request", () -> RadarConfigManager.getInstance().dispatcher.pendingTasks.isEmpty() ? true : null);
        backend = Backend.start();

        TrackerUploadTest.await("the radar's HTTP pings", () -> TelemetryEndpoints.pings(backend).size() >= 2 ? true : null);
        // The backend records a number for each ping, and the first must be 64.
        assertEquals(Integer.valueOf(64), TelemetryEndpoints.pings(backend).get(0));
        TrackerUploadTest.await("the radar report", () -> radarReports() > 0 ? true : null);
        JsonObject report = TelemetryEndpoints.events(backend).stream()
                .filter(e -> e.has("md_eid") && "luban_dial_radar".equals(e.get("md_eid").getAsString()))
                .reduce((a, b) -> b).get();
        // The report names the probe mode and the radar name from the config the server sent.
        assertEquals("httpping", report.get("mode").getAsString());
        assertEquals("stand-in radar", report.get("dial_radar_name").getAsString());
        assertEquals(0, report.get("resp_code").getAsInt());
        assertTrue(report.get("host").getAsString().endsWith(TelemetryEndpoints.RADAR_PING));
    }

    @Test
    public void aConfigIsClampedToTheRadarsLimitsAndAFailedAnswerChangesNothing() {
        RadarConfigManager manager = new RadarConfigManager();
        manager.apply("{\"dm_error\":0,\"data\":{\"enable\":true,\"dial_radar_name\":\"r\",\"interval\":120,"
                + "\"mode_httpping\":{\"open\":true,\"total\":50,\"interval\":0,\"body_size\":1048576,\"hosts\":[\"http://h\"]}}}");

        RadarConfigModel config = manager.getConfigs()[0];
        // An interval of 120 is raised to 300.
        assertEquals(300, config.interval);
        HttpPingConfigModel http = config.httpPingConfigModel;
        // A total of 50 is cut to 20, a ping interval of 0 is raised to 2, and a body_size of
        // 1048576 is cut to 102400.
        assertEquals(20, http.getTotal());
        assertEquals(2, http.getInterval());
        assertEquals(102400, http.getBody_size());
        // The config had no TCP ping block, so no TCP model is built.
        assertNull(config.tcpPingConfigModel);

        manager.apply("{\"dm_error\":500,\"data\":{\"enable\":false}}");
        // A non-zero dm_error makes apply ignore the data, so enable:false leaves the radar
        // enabled.
        assertTrue(manager.isEnabled());
    }
}
