/*
 * ResultCallback typed to a LoginUserModel subtype, used by updateProfile and loginByUser.
 */
package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

public interface LoginUserCallback<E extends LoginUserModel> extends ResultCallback<E>{
    
}
