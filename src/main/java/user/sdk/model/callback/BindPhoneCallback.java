/*
 * ResultCallback typed to a LoginUserModel subtype, used by bindPhone and sendCode.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

public interface BindPhoneCallback<E extends LoginUserModel> extends ResultCallback<E> {
}
