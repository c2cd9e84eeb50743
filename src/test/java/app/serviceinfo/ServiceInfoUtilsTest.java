/*
 * Checks, with no backend involved, the helpers that build the service info URL from a base
 * address, tell whether an address is a valid base, and name the per-host cache.
 */
package app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The environment's base address that the service info is fetched from, and the cache named after its host. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoUtilsTest {

    @Test
    public void theServiceInfoUrlHangsOffTheBaseAddressWithOneSlash() {
        assertEquals("http://localhost:18080/api/v2/base/serviceinfo/info",
                ServiceInfoUtils.buildInfoUrl("http://localhost:18080"));
        // A trailing slash on the base is dropped, so the joined URL has exactly one slash before
        // api.
        assertEquals("http://localhost:18080/api/v2/base/serviceinfo/info",
                ServiceInfoUtils.buildInfoUrl("http://localhost:18080/"));
    }

    @Test
    public void onlyAHostWithoutPathIsABaseAddress() {
        assertTrue(ServiceInfoUtils.isValidServerUrl("http://localhost:18080"));
        // A path after the host, a missing scheme and an empty string are each rejected.
        assertFalse(ServiceInfoUtils.isValidServerUrl("http://localhost:18080/api"));
        assertFalse(ServiceInfoUtils.isValidServerUrl("localhost"));
        assertFalse(ServiceInfoUtils.isValidServerUrl(""));
    }

    @Test
    public void theCacheIsNamedAfterTheHostAlone() {
        // The scheme and port are dropped and the host's dots become underscores:
        // api.example.org:8443 gives api_example_org after the cache prefix. The file name adds
        // .json to the same form.
        assertEquals("service_info_cache_api_example_org", ServiceInfoUtils.getCacheName("https://api.example.org:8443"));
        assertEquals("api_example_org.json", ServiceInfoUtils.getHostFileName("https://api.example.org"));
    }
}
