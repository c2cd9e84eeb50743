/*
 * Single-method callback that hands a profile, as a Gson JsonElement, to its receiver.
 */
package app.verify.facade;

import com.google.gson.JsonElement;

public interface ProfileCallback {
    void onProfileChanged(JsonElement element);
}
