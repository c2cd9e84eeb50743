/*
 * ResultCallback whose result type is UnbindResponse.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.UnbindResponse;

public interface UnbindResponseCallback extends ResultCallback<UnbindResponse> {

}
