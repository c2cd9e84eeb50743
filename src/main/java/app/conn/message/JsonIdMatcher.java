/*
 * Decides whether a response packet answers a request. The current check compares sequence
 * numbers. The deprecated path keeps an id inside the "b" object of the JSON body.
 */
package app.conn.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import frame.decode.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonIdMatcher implements MessageMatcher {

  public static final JsonIdMatcher INSTANCE = new JsonIdMatcher();

  @Override
  @Deprecated
  public void setId(@NonNull SendRequest request, @NonNull String id) {
    writeId(id, request.body);
  }

  /**
   * Writes nothing when the body has no "b" object.
   */
  @Deprecated
  private void writeId(@NonNull String id, JSONObject json) {
    JSONObject body = json.optJSONObject("b");
    if (body != null) {
      try {
        body.put("id", id);
      } catch (JSONException e) {
        // put with a string key and string value does not fail, so any exception is rethrown
        // unchecked.
        throw new RuntimeException("impossible", e);
      }
    }
  }

  /**
   * Returns null when "b" is absent. When "b" is present but has no "id", optString gives the
   * empty string.
   */
  @Deprecated
  private @Nullable String readId(JSONObject json) {
    JSONObject body = json.optJSONObject("b");
    if (body != null) {
      return body.optString("id");
    }
    return null;
  }

  /**
   * Compares the request tag, not an id written by setId, with the response id. TextUtils.equals
   * treats two nulls as equal.
   */
  @Override
  @Deprecated
  public boolean matchesId(SendRequest request, JSONObject responseJson) {
    String expectedId = request.tag;
    String actualId = readId(responseJson);
    return TextUtils.equals(expectedId, actualId);
  }

  @Override
  public boolean matches(Packet request, Packet response) {
    // Both seq fields must be present. The unsigned values are compared, so a seq of 65535 matches
    // only 65535, never -1.
    return request.seq != null && response.seq != null
        && request.seq.unsignedValue() == response.seq.unsignedValue();
  }
}
