/*
 * Relays the outcome of LoginManager.unbindByThirdParty to the caller's WechatUnbindCallback:
 * onSuccess passes straight through, and handleResult forwards the error's code and message to
 * onError. WechatManager.unbindWithWechat creates one for each unbind.
 */
package wechat.auth;

import user.sdk.model.callback.EmailCallback;

import net.gardanex.ErrorInfo;

import wechat.callback.WechatUnbindCallback;

public class WechatUnbindResultListener implements EmailCallback {

    public final WechatManager manager;
    public final WechatUnbindCallback unbindCallback;

    public WechatUnbindResultListener(WechatManager manager, WechatUnbindCallback unbindCallback) {
        this.manager = manager;
        this.unbindCallback = unbindCallback;
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        unbindCallback.onError(errorInfo.errorCode, errorInfo.errorMessage);
    }

    @Override
    public void onSuccess() {
        unbindCallback.onSuccess();
    }
}
