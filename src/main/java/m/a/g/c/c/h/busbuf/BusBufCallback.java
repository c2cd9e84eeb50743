/*
 * Receives each JSON object the parser dispatches, or an error message.
 */
package m.a.g.c.c.h.busbuf;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface BusBufCallback {
    void onObject(@NonNull JSONObject object);
    void onError(@NonNull String error);
}
