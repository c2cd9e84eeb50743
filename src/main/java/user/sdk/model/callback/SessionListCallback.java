package user.sdk.model.callback;

import user.sdk.core.UserResultCallback;

/**
 * 拉取会话列表的回调
 */

public interface SessionListCallback extends UserResultCallback {
}
