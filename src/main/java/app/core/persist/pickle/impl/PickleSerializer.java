/*
 * Turns objects into UTF-8 JSON bytes and back through JsonUtil. Using the same charset both ways
 * keeps non-ASCII text intact.
 */
package app.core.persist.pickle.impl;

import java.nio.charset.StandardCharsets;

import app.json.JsonUtil;

/** Objects as JSON text. */
public class PickleSerializer {
    public byte[] serialize(Object value) {
        return JsonUtil.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    public <T> T deserialize(byte[] data, Class<T> type) {
        return JsonUtil.fromJson(new String(data, StandardCharsets.UTF_8), type);
    }
}
