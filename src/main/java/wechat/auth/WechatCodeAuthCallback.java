/*
 * Hands only the authorization code from a WeChat auth response to a WechatCodeListener, with no
 * login or bind step, and forwards auth errors unchanged. WechatManager.getWechatCode installs it
 * as the pending callback.
 */
package wechat.auth;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;

import wechat.callback.WechatAuthCallback;

import wechat.callback.WechatCodeListener;

public class WechatCodeAuthCallback implements WechatAuthCallback<WechatAuthModel> {
    public final WechatManager manager;
    public final WechatCodeListener codeCallback;

    public WechatCodeAuthCallback(WechatManager manager, WechatCodeListener codeCallback) {
        this.manager = manager;
        this.codeCallback = codeCallback;
    }

    @Override
    public void onSuccess(WechatAuthModel response) {
        codeCallback.onSuccess(response.code);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        codeCallback.onError(errorCode, errorMessage);
    }
}
