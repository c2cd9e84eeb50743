package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

/**
 * 会话信息发生变化
 *
 */

public interface SessionStateCallback<E extends LoginUserModel> extends ResultCallback<E> {



}
