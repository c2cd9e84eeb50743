package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

/**
 * 通用的拉取用户列表的回调
 */

public interface UserListCallback<E extends LoginUserModel> extends ResultCallback<E> {
}
