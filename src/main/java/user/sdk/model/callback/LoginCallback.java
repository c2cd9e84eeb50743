package user.sdk.model.callback;

import net.melsatia.ResultCallback;

import user.sdk.model.LoginUserModel;

/**
 * 登录回调
 */
public interface LoginCallback<E extends LoginUserModel> extends ResultCallback<E> {

    /**
     * 手动取消登录执行
     */
    void onCancel();
}
