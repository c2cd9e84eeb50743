/*
 * Checks the JSON helper against a small model. A serialized object keeps its characters as
 * written and reads back, and a JSON array parses into a typed list. Truncated or non-JSON text
 * yields null, an empty list or false instead of an exception.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** JSON: models round trip; malformed text gives null or an empty list rather than an exception. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    public static class Gift {
        public int id;
        public String name;
    }

    @Test
    public void aModelRoundTripsAndAListParses() {
        Gift gift = new Gift();
        gift.id = 3;
        // The angle brackets matter: the contains check below fails if the serializer writes them
        // as unicode escapes.
        gift.name = "<玫瑰>";
        String json = JsonUtil.toJson(gift);
        assertTrue(json.contains("<玫瑰>"));
        assertEquals("<玫瑰>", JsonUtil.fromJson(json, Gift.class).name);

        // Index 1 is the second element, so id 2 shows both the order and that each element was
        // parsed.
        List<Gift> gifts = JsonUtil.parseList("[{\"id\":1},{\"id\":2}]", Gift.class);
        assertEquals(2, gifts.get(1).id);
    }

    @Test
    public void malformedTextGivesNullOrAnEmptyList() {
        // Text cut off after the first key.
        assertNull(JsonUtil.fromJson("{\"id\":", Gift.class));
        assertTrue(JsonUtil.parseArray("not json", Gift.class).isEmpty());
        assertFalse(JsonUtil.isJsonObject("[1,2]"));
        assertFalse(JsonUtil.isJsonObject("{oops"));
        assertTrue(JsonUtil.isJsonObject("{\"a\":1}"));
    }
}
