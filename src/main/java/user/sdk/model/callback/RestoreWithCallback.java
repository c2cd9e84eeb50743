package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

/**
 * 通用登录回调
 *
 * @param <E>
 */
public interface RestoreWithCallback<E extends LoginUserModel> extends ResultCallback<E> {
}
