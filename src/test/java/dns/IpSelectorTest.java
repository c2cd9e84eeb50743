/*
 * Checks IpSelector.selectIps, which takes an IPv4 record, an IPv6 record (each an address with a
 * timing) and an IPv6-first flag, and returns the addresses in the order they should be tried. The
 * first address in the list is the one the tests check.
 */
package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;

/** Which cached address HttpDnsResolver hands out first: the IPv6 leeway and the fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class IpSelectorTest {

    /**
     * Returns the host address text of the list's head, the address that selectIps puts first.
     */
    private static String first(List<InetAddress> addresses) {
        return addresses.get(0).getHostAddress();
    }

    @Test
    public void ipv6FirstKeepsIpv6WithinTheLeewayAndElseFallsBackToTheFasterIpv4() {
        IpRecord v4 = new IpRecord("127.0.0.1", 20);
        // 40 ms is within 20 ms + 25 ms of leeway
        List<InetAddress> within = IpSelector.selectIps(v4, new IpRecord("::1", 40), true);
        // Both records come back when both are given, and the IPv6 one leads, as its 16-byte raw
        // address shows.
        assertEquals(2, within.size());
        assertTrue(within.get(0).getAddress().length == 16);
        // 60 ms is past both 20 + 25 ms and 20 ms * 1.2
        assertEquals("127.0.0.1", first(IpSelector.selectIps(v4, new IpRecord("::1", 60), true)));
    }

    @Test
    public void withoutIpv6FirstTheFasterRecordLeads() {
        assertEquals("127.0.0.1", first(IpSelector.selectIps(new IpRecord("127.0.0.1", 20), new IpRecord("::1", 21), false)));
        // With the flag off, the lower timing leads whichever family it is: IPv4 at 20 ms against
        // 21 ms, IPv6 at 19 ms against 20 ms.
        assertTrue(IpSelector.selectIps(new IpRecord("127.0.0.1", 20), new IpRecord("::1", 19), false).get(0).getAddress().length == 16);
    }

    @Test
    public void aMissingRecordLeavesTheOtherAndNoneLeavesNothingForTheSystemDns() {
        assertEquals("127.0.0.1", first(IpSelector.selectIps(new IpRecord("127.0.0.1", 5), null, true)));
        assertEquals(1, IpSelector.selectIps(null, new IpRecord("::1", 5), false).size());
        // With neither record the result is an empty list, not null.
        assertTrue(IpSelector.selectIps(null, null, true).isEmpty());
    }
}
