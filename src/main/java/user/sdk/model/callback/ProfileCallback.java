/*
 * ResultCallback typed to a LoginUserModel subtype, shared by all three loadProfile variants.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

public interface ProfileCallback<E extends LoginUserModel> extends ResultCallback<E> {
}
