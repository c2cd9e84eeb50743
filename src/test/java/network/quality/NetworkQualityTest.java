/*
 * Sends requests through the app's shared OkHttp client to a local Backend and reads the telemetry
 * events it receives. Events whose md_eid is moni_network carry net_infos, a JSON array of timed
 * requests. Each test makes NetworkQualityMonitor.MAX_RECORDS calls so that a report is due, then
 * waits for it and inspects it. A count taken at the start of each test limits the checks to
 * reports sent after that point.
 */
package network.quality;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;
import java.util.List;
import java.util.stream.Collectors;

import app.network.HttpClients;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.TelemetryEndpoints;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Metrics: the app's HTTP client times every request, and each thirty go to the server as one quality report. */
@RunWith(RobolectricTestRunner.class)
public class NetworkQualityTest {
    /**
     * Started once for the class, so both tests share its recorded events.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * Returns the net_infos text of every quality report the backend has received, in arrival
     * order.
     */
    private static List<String> reports() {
        return TelemetryEndpoints.events(backend).stream()
                .filter(e -> e.has("md_eid") && "moni_network".equals(e.get("md_eid").getAsString()))
                .map(e -> e.get("net_infos").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void theAppsRequestsAreTimedAndReportedButTheLogUploadIsNot() throws Exception {
        // Reports from an earlier test stay in the backend, so only those past this count are
        // examined.
        int before = reports().size();
        // the client that the app's start installs
        OkHttpClient client = HttpClients.sharedClient();
        String base = "http://localhost:" + Backend.PORT;
        for (int i = 0; i < NetworkQualityMonitor.MAX_RECORDS; i++) {
            // The first call goes to the log upload path, which must not appear in any report. The
            // other calls go to distinct probe paths.
            String path = i == 0 ? TelemetryEndpoints.LOG_UPLOAD : "/metrics/probe" + i;
            try (Response ignored = client.newCall(new Request.Builder().url(base + path).build()).execute()) {
            }
        }

        // Polls until a new report naming a probe path arrives. The lambda answers null while that
        // condition is unmet.
        TrackerUploadTest.await("the quality report", () -> reports().size() > before
                && reports().subList(before, reports().size()).stream().anyMatch(r -> r.contains("/metrics/probe")) ? true : null);
        List<String> sent = reports().subList(before, reports().size());
        // probe1 appears under the exact JSON key, so each request's path is recorded as reqPath.
        assertTrue(sent.stream().anyMatch(r -> r.contains("\"reqPath\":\"/metrics/probe1\"")));
        assertFalse(sent.stream().anyMatch(r -> r.contains(TelemetryEndpoints.LOG_UPLOAD)));
    }

    @Test
    public void aHostThatDoesNotResolveIsTimedFromItsLookupAndCountsAsAFailedRoundTrip() throws Exception {
        int before = reports().size();
        OkHttpClient client = HttpClients.sharedClient();
        // The .invalid top-level domain never resolves, so this call fails at the DNS lookup.
        String host = "metrics-probe.invalid";
        try (Response ignored = client.newCall(new Request.Builder().url("http://" + host + "/").build()).execute()) {
            fail(host + " resolved");
        } catch (UnknownHostException expected) {
        }
        // A full set of further calls makes sure the batch holding the failed call fills up and is
        // sent.
        for (int i = 0; i < NetworkQualityMonitor.MAX_RECORDS; i++) {
            try (Response ignored = client.newCall(new Request.Builder()
                    .url("http://localhost:" + Backend.PORT + "/metrics/probe" + i).build()).execute()) {
            }
        }

        // Flattens the array of every new report and picks the first record whose reqHost is the
        // unresolvable host.
        JsonObject failed = TrackerUploadTest.await("the failed call's report", () -> reports().subList(before, reports().size())
                .stream().flatMap(r -> JsonParser.parseString(r).getAsJsonArray().asList().stream())
                .map(JsonElement::getAsJsonObject).filter(t -> host.equals(t.get("reqHost").getAsString()))
                .findFirst().orElse(null));
        // The failed call's cost is at most its 0_total timing, and its stability score is not
        // 100.
        assertTrue(failed.get("cost").getAsDouble() <= failed.get("0_total").getAsDouble());
        assertNotEquals("100", failed.get("stability_score").getAsString());
    }
}
