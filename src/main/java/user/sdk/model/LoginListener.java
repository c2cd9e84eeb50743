package user.sdk.model;

import user.sdk.core.UserResultCallback;

/**
 * 登录反馈接口
 *
 */
public interface LoginListener extends UserResultCallback {


}
