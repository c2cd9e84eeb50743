/*
 * Checks UrlBuilder.appendQueryParams, which adds a map's entries after any query the URL already
 * has, and returns null when the URL can't be parsed.
 */
package net.elrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The query parameters that the request builders append to a service URL. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void valuesAreFormEncodedOnceAndEmptyKeysDropped() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("nick", "a b&c");
        params.put("", "dropped");
        params.put("empty", null);
        // The space becomes '+' and '&' becomes %26. The empty key is skipped and the null value
        // gives an empty value. Entries follow x=1 in the map's insertion order.
        assertEquals("http://localhost/KEY?x=1&nick=a+b%26c&empty=",
                UrlBuilder.appendQueryParams("http://localhost/KEY?x=1", params));
    }

    @Test
    public void noParamsKeepTheUrlAndAnUnparsableUrlGivesNone() {
        assertEquals("http://localhost/KEY", UrlBuilder.appendQueryParams("http://localhost/KEY", new LinkedHashMap<>()));
        assertNull(UrlBuilder.appendQueryParams("not a url", Map.of("a", "1")));
        // The empty string fails in the same way as any other URL that can't be parsed.
        assertNull(UrlBuilder.appendQueryParams("", Map.of("a", "1")));
    }
}
