/*
 * Holds the key returned by a handshake. fromJson reads it from the JSON field "key".
 */
package conn.handshake;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeResponse {
    public final String key;

    public HandshakeResponse(String key) {
        this.key = key;
    }

    /**
     * Malformed JSON or a missing "key" field causes a RuntimeException to be thrown, so callers
     * never receive a response with a null key from this path.
     */
    public static HandshakeResponse fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String key = object.getString("key");
            return new HandshakeResponse(key);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "Response{" +
                "key='" + key + '\'' +
                '}';
    }
}
