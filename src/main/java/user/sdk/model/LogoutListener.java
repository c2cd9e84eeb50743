package user.sdk.model;

import user.sdk.core.UserResultCallback;

/**
 * 退出反馈接口
 */
public interface LogoutListener extends UserResultCallback {

}
