/*
 * Turns a successful WeChat authorization into an account bind. The returned code and the
 * manager's app id are packed into third-party login info for LoginManager.bindByThirdParty, whose
 * result reaches bindCallback through WechatBindResultListener. Authorization errors go straight
 * to bindCallback.
 */
package wechat.auth;

import app.login.LoginManager;

import login.model.ThirdPartyLoginInfo;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;

import wechat.callback.WechatAuthCallback;

import wechat.callback.WechatBindCallback;

public class WechatBindAuthCallback implements WechatAuthCallback<WechatAuthModel> {
    public final WechatManager manager;
    public final WechatBindCallback bindCallback;

    public WechatBindAuthCallback(WechatManager manager, WechatBindCallback bindCallback) {
        this.manager = manager;
        this.bindCallback = bindCallback;
    }

    @Override
    public void onSuccess(WechatAuthModel response) {
        ThirdPartyLoginInfo loginInfo = ThirdPartyLoginInfo.newBuilder()
                .platform("weixin")
                .appId(WechatManager.appIdOf(manager))
                .code(response.code)
                .build();

        // Passing this lets the listener reach bindCallback through its public field.
        LoginManager.getInstance().bindByThirdParty(loginInfo, new WechatBindResultListener(this));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        bindCallback.onError(errorCode, errorMessage);
    }
}
