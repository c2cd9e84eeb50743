/*
 * Relays the outcome of a bind request to the bind callback of the WechatBindAuthCallback that
 * started it: success maps to onSuccess, and handleResult passes the error code and message to
 * onError.
 */
package wechat.auth;

import user.sdk.model.callback.EmailCallback;

import net.gardanex.ErrorInfo;

public class WechatBindResultListener implements EmailCallback {
    public final WechatBindAuthCallback bindAuthCallback;

    public WechatBindResultListener(WechatBindAuthCallback bindAuthCallback) {
        this.bindAuthCallback = bindAuthCallback;
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        bindAuthCallback.bindCallback.onError(errorInfo.errorCode, errorInfo.errorMessage);
    }

    @Override
    public void onSuccess() {
        bindAuthCallback.bindCallback.onSuccess();
    }
}
