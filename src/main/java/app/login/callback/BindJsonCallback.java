/*
 * Narrows ResultCallback to JsonElement results and adds no methods of its own.
 */
package app.login.callback;

import com.google.gson.JsonElement;

import net.melsatia.ResultCallback;

public interface BindJsonCallback extends ResultCallback<JsonElement> {
}
