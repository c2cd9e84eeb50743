package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

/**
 * 通用登录回调
 *
 * @param <E>
 */
public interface PhoneListCallback<E extends LoginUserModel> extends ResultCallback<E> {


}
