package user.sdk.model;

import user.sdk.core.UserResultCallback;

/**
 * 账号绑定接口
 */

public interface BindListener extends UserResultCallback {

}
