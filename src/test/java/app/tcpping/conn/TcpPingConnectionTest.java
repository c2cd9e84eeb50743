/*
 * Runs the TCP ping connection against a local long-link server: connect with a uid, then send a
 * ping and check its reported packet size and the frame the server received. A connect to port 1
 * must report failure code 2002. The radar's ping task, run through the app's detection with no
 * logged-in user, must log in as uid 0, and its result must be reported to the backend. Callbacks
 * complete CompletableFutures, which the test thread waits on for at most 20 s, so a hang fails
 * the test instead of blocking it.
 */
package app.tcpping.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import app.network2.AppNetStart;
import app.radar.scheduler.SchedulerProvider;
import app.tcpping.TcpPingConfigModel;
import app.tcpping.TcpPingTask;
import app.tcpping.conn.channel.ConnectCallback;
import app.tcpping.conn.report.PingCallback;
import app.tcpping.conn.report.PingReport;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.LongLinkServer;

/** TCP ping of a long-link address: connect, handshake and login, then a ping of a given size and its times. */
@RunWith(RobolectricTestRunner.class)
public class TcpPingConnectionTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Connects to the loopback address on the given port and completes the future with 0 on
     * success or with the failure code. The 2002L passed to connect is the uid that ping frames
     * carry, as the first test checks.
     */
    private static TcpPingConnection connect(int port, CompletableFuture<Integer> connected) {
        TcpPingConnection connection = new TcpPingConnection(RuntimeEnvironment.getApplication(),
                InetAddress.getLoopbackAddress().getHostAddress(), port, 0, 5);
        connection.connect(2002L, new ConnectCallback() {
            @Override
            public void onSuccess(long cost) {
                connected.complete(0);
            }

            @Override
            public void onFailure(int code, Throwable cause, long cost) {
                connected.complete(code);
            }
        });
        return connection;
    }

    @Test
    public void pingsTheServerAfterLoggingIn() throws Exception {
        LongLinkServer server = LongLinkServer.tcpPing();
        CompletableFuture<Integer> connected = new CompletableFuture<>();
        TcpPingConnection connection = connect(server.port, connected);
        // 0 is the value onSuccess sets, so any failure code fails this assert.
        assertEquals(0, (int) connected.get(20, TimeUnit.SECONDS));

        CompletableFuture<PingReport> result = new CompletableFuture<>();
        // Both callbacks complete the future with the report, so a failure also ends the wait, and
        // the assert below prints its errorMessage.
        connection.ping(64, 5, new PingCallback() {
            @Override
            public void onSuccess(PingReport report) {
                result.complete(report);
            }

            @Override
            public void onFailure(int code, String message, Throwable cause, PingReport report) {
                result.complete(report);
            }
        });
        PingReport report = result.get(20, TimeUnit.SECONDS);
        connection.close();

        assertTrue(report.errorMessage, report.success);
        assertEquals(64, report.data.packetSize);
        // The server must have received a PING frame with a 64-byte body from uid 2002, the uid
        // connect used.
        assertTrue(server.received.stream().anyMatch(f -> f.cmd == LongLinkServer.PING && f.body.length == 64 && f.uid == 2002L));
    }

    @Test
    public void aClosedPortFailsTheConnectStep() throws Exception {
        CompletableFuture<Integer> connected = new CompletableFuture<>();
        TcpPingConnection connection = connect(1, connected);
        // Here 2002 is the code passed to onFailure for the refused port, not the uid of the same
        // value.
        assertEquals(2002, (int) connected.get(20, TimeUnit.SECONDS));
        connection.close();
    }

    /** Before login the app has no uid: the radar's TCP ping logs in as 0, finishes and its result reaches the server. */
    @Test
    public void theRadarsPingBeforeLoginFinishesAndIsReported() throws Exception {
        LongLinkServer server = LongLinkServer.tcpPing();
        // The single target is host:port of the local server.
        TcpPingTask task = new TcpPingTask(new TcpPingConfigModel(true, 1, 0, 64, 0,
                Collections.singletonList("127.0.0.1:" + server.port)), "stand-in radar", SchedulerProvider.DEFAULT_PROVIDER.invoke());
        // A nanoTime tag makes this run's report findable among others on the shared backend.
        String tag = "tcp-" + System.nanoTime();
        assertEquals("finished", AppNetStart.detect(task, tag));

        // Uses the tracker test's looper-driving wait, polling until the report with this run's
        // tag arrives.
        JsonObject report = TrackerUploadTest.await("the TCP ping report", () -> AppNetStart.reported(Backend.start(), tag));
        assertEquals("tcpping", report.get("mode").getAsString());
        // resp_code 0 marks a successful ping in the report.
        assertEquals(0, report.get("resp_code").getAsInt());
        assertTrue(server.received.stream().anyMatch(f -> f.cmd == LongLinkServer.PING && f.uid == 0L));
    }
}
