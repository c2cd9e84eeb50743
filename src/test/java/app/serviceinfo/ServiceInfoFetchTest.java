/*
 * Drives the app's network start against a local backend and checks when the service info fetch is
 * retried and which URLs it resolves. The backend is started once for the class and its own
 * handler for the info path is saved. Each test can then swap in a failing route, and the @After
 * step puts the saved one back. Fetches are counted from the backend's call log as differences
 * from a count taken before the test, because the backend and its log outlive each test.
 */
package app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.LogSetup;
import app.network2.AppNetStart;
import app.refresh.RefreshStrategy.BaseRefreshStrategy;
import backend.Backend;

/**
 * The service info as the app's start fetches it: the URL keys come from the server (each pointing at the stand-in),
 * and a failed fetch is tried again 3 s later, then every 10 min once it went through.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoFetchTest {
    private static final String INFO_PATH = "/api/v2/base/serviceinfo/info";
    private static Backend backend;
    private static Backend.Handler served;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        // The saved handler lets a failing route hand later calls on to it, and lets the route be
        // restored after each test.
        served = backend.handler(INFO_PATH);
    }

    @After
    public void serveAgain() {
        backend.route(INFO_PATH, served);
    }

    /**
     * Counts logged calls to the info path while holding the list's own lock, so the count is not
     * taken in the middle of an update.
     */
    private static int fetches() {
        synchronized (backend.calls) {
            return (int) backend.calls.stream().filter(c -> c.path.equals(INFO_PATH)).count();
        }
    }

    @Test
    public void aFailedFetchIsTriedAgainAfterThreeSecondsAndThenResolvesEveryKeyToTheServer() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        backend.route(INFO_PATH, call -> {
            // getAndIncrement returns 0 only for the first call, so the first fetch fails and
            // every later one is answered by the saved handler.
            if (answered.getAndIncrement() == 0) {
                throw new IOException("service info is down");
            }
            return served.handle(call);
        });
        // The log still holds calls from earlier tests, so the counts below are deltas from this
        // baseline.
        int before = fetches();

        AppNetStart.start();
        BaseRefreshStrategy refresh = LogSetup.logListener;
        // The interval becoming MIN_INTERVAL shows that the first fetch failed and a 3 s retry was
        // scheduled.
        assertTrue(AppNetStart.await(() -> refresh.interval == BaseRefreshStrategy.MIN_INTERVAL));
        assertEquals(1, fetches() - before);
        // Only the keys the app ships with are known until a fetch goes through
        ServiceInfoManager info = ServiceInfoManager.getInstance();
        // Until a fetch succeeds, a key the app doesn't ship with resolves to an empty string,
        // while a shipped key already resolves against the local server.
        assertEquals("", info.getUrl("CLIENT_LOG_UPLOAD"));
        String origin = "http://localhost:" + Backend.PORT;
        assertEquals(origin + "/CONNECT_CONFIG_REFRESH", info.getUrl("CONNECT_CONFIG_REFRESH"));

        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // The real 300 ms sleep gives any request already sent time to reach the log, so a retry
        // sent before 3 s would show up in the count below.
        Thread.sleep(300);
        assertEquals(1, fetches() - before);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The extra 100 ms brings looper time to 3 s and the retry goes out. MAX_INTERVAL then
        // shows that the retry succeeded and the next refresh is 10 min away.
        assertTrue(AppNetStart.await(() -> refresh.interval == BaseRefreshStrategy.MAX_INTERVAL));
        assertEquals(2, fetches() - before);

        for (String path : backend.paths()) {
            // Only single-segment paths such as /CLIENT_LOG_UPLOAD are key routes, and each must
            // resolve to the local origin plus that same path.
            if (path.matches("/[A-Za-z0-9_]+")) {
                assertEquals(origin + path, info.getUrl(path.substring(1)));
            }
        }
        assertEquals(origin + INFO_PATH, info.getUrl("SERVICE_INFO_V2"));
        // getKey maps a URL back to its key even when a query string is appended.
        assertEquals("CLIENT_LOG_UPLOAD", info.getKey(origin + "/CLIENT_LOG_UPLOAD?uid=1"));
    }

    @Test
    public void aShippedUrlGivesBackItsKeyBeforeAFetchWentThrough() throws Exception {
        // Every fetch fails here, so only the URLs the app ships with are known.
        backend.route(INFO_PATH, call -> {
            throw new IOException("service info is down");
        });
        AppNetStart.start();
        BaseRefreshStrategy refresh = LogSetup.logListener;
        assertTrue(AppNetStart.await(() -> refresh.interval == BaseRefreshStrategy.MIN_INTERVAL));

        ServiceInfoManager info = ServiceInfoManager.getInstance();
        assertEquals("CONNECT_CONFIG_REFRESH", info.getKey(info.getUrl("CONNECT_CONFIG_REFRESH")));
    }
}
