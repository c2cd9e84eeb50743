/*
 * Holds the key taken from the "key" field of the server's handshake reply JSON.
 */
package tcp.handshake;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeResponse {
    public final String key;

    public HandshakeResponse(String key) {
        this.key = key;
    }

    /**
     * Invalid JSON or a missing "key" field becomes an unchecked RuntimeException that wraps the
     * JSONException.
     */
    public static HandshakeResponse parseKey(String json) {
        try {
            JSONObject jObj= new JSONObject(json);
            String key = jObj.getString("key");
            return new HandshakeResponse(key);
        } catch (JSONException e){
            throw new RuntimeException("impossible", e);
        }
    }

    @Override
    public String toString() {
        return "Response{" +
                "key='" + key + '\'' +
                '}';
    }

}
