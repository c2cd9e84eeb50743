/*
 * Narrows ResultCallback to JsonElement results; LoginCallbackAdapter implements it to forward to
 * a BindJsonCallback.
 */
package app.login.callback;

import com.google.gson.JsonElement;

import net.melsatia.ResultCallback;

public interface LoginJsonCallback extends ResultCallback<JsonElement> {
}
