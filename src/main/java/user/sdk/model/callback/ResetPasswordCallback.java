/*
 * ResultCallback typed to a LoginUserModel subtype for password resets.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

public interface ResetPasswordCallback<E extends LoginUserModel> extends ResultCallback<E>{
}
