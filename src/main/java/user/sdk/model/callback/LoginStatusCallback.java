package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

/**
 * 使用验证码登录前，区分是新用户还是老用户
 */

public interface LoginStatusCallback extends UserResultCallback {

}
