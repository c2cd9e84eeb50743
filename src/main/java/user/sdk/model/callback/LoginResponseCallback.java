/*
 * ResultCallback whose result type is BindResponse.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.BindResponse;

public interface LoginResponseCallback extends ResultCallback<BindResponse> {

}
