/*
 * Contract for pairing a response with its request. matches works on packets; the two deprecated
 * methods tag and compare JSON bodies by id.
 */
package app.conn.message;

import androidx.annotation.NonNull;

import frame.decode.Packet;

import org.json.JSONObject;

public interface MessageMatcher {

  @Deprecated
  void setId(@NonNull SendRequest request, @NonNull String id);

  boolean matches(Packet request, Packet response);

  @Deprecated
  boolean matchesId(SendRequest req, JSONObject obj);
}
