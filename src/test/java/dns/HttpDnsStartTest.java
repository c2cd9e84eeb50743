/*
 * Runs HTTP DNS as the app starts it, then checks the cache and the shared client's resolver. The
 * first test waits for localhost's record and checks its address and round trip. It then checks
 * the client's Dns against the cache and the system resolver, and makes a real call to the
 * backend's time-config path. The second configures the shared HostIpCache directly with one
 * IPv6-only host.
 */
package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;

import app.network2.AppNetStart;
import backend.Backend;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import tech.fenmeria.network.IKNetworkManager;

/**
 * HTTP DNS from the app's start: once an activity is in front, the time config (the service-info key
 * CONNECT_CONFIG_REFRESH) is fetched, each host it names is pinged at its addresses and the fastest one kept; the
 * shared client then resolves that host from the cache, and any other host through the system's DNS.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsStartTest {

    @Test
    public void theTimeConfigFillsTheCacheByPingAndTheClientResolvesThroughIt() throws Exception {
        AppNetStart.start();
        Robolectric.buildActivity(Activity.class).setup();

        HostIpCache cache = HostIpCache.getInstance();
        // The wait's result is asserted, so a cache that never gets localhost fails here.
        assertTrue(AppNetStart.await(() -> cache.getIpRecords().containsKey("localhost")));
        IpRecord record = cache.getIpRecords().get("localhost");
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), record.ip);
        // The round trip must be above 0 and under 300; its value is the failure message.
        assertTrue("the ping's round trip: " + record.rtt, record.rtt > 0 && record.rtt < 300);

        Dns dns = IKNetworkManager.getInstance().getClient().dns();
        assertTrue(dns instanceof HttpDnsResolver);
        assertEquals(Collections.singletonList(InetAddress.getByName(record.ip)), dns.lookup("localhost"));
        assertEquals(Dns.SYSTEM.lookup("127.0.0.1"), dns.lookup("127.0.0.1"));

        // A real call through the shared client to localhost goes through the resolver. Its body
        // must name httpdns_hostnames.
        Request request = new Request.Builder().url("http://localhost:" + Backend.PORT + "/CONNECT_CONFIG_REFRESH").build();
        try (Response response = IKNetworkManager.getInstance().getClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertNotNull(response.body());
            assertTrue(response.body().string().contains("httpdns_hostnames"));
        }
    }

    @Test
    public void aHostListedWithOnlyIpv6AddressesIsCachedAtOne() throws Exception {
        HostEntry entry = new HostEntry();
        entry.hostname = "v6.localhost";
        // The entry's only address list is ipv6, holding ::1.
        entry.ipv6 = new ArrayList<>(Collections.singletonList("::1"));
        HttpDnsConfig config = new HttpDnsConfig();
        config.httpdns_hostnames = new ArrayList<>(Collections.singletonList(entry));

        HostIpCache cache = HostIpCache.getInstance();
        // configure acts on the shared singleton, so this host is added alongside whatever the
        // other test cached.
        cache.configure(config);
        assertTrue(AppNetStart.await(() -> cache.getIpv6Records().containsKey("v6.localhost")));
        // The single listed address becomes the IPv6 record's ip.
        assertEquals("::1", cache.getIpv6Records().get("v6.localhost").ip);
    }
}
