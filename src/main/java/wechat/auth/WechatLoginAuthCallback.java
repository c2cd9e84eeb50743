/*
 * First stage of a WeChat login. A successful authorization is reported, then its code, the
 * manager's app id, platform weixin and app type android are sent to LoginManager.loginByPlatform.
 * WechatJsonLoginCallback turns the JSON answer into a user for loginCallback. Authorization
 * errors go to loginCallback and are reported with their code.
 */
package wechat.auth;

import app.login.LoginManager;

import login.model.SocialLoginInfo;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;

import wechat.callback.WechatAuthCallback;

import wechat.callback.WechatLoginCallback;

import wechat.report.WechatReporter;

public class WechatLoginAuthCallback implements WechatAuthCallback<WechatAuthModel> {
    public final WechatManager manager;
    public final WechatLoginCallback loginCallback;

    public WechatLoginAuthCallback(WechatManager manager, WechatLoginCallback loginCallback) {
        this.manager = manager;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess(WechatAuthModel response) {
        WechatReporter.reportAuthResult(0);
        SocialLoginInfo loginInfo = SocialLoginInfo.newBuilder()
                .platform("weixin")
                .appType("android")
                .code(response.code)
                .appId(WechatManager.appIdOf(manager))
                .build();

        // Passing this gives the JSON callback access to loginCallback.
        LoginManager.getInstance().loginByPlatform(loginInfo, new WechatJsonLoginCallback(this));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        loginCallback.onError(errorCode, errorMessage);
        WechatReporter.reportAuthResult(errorCode);
    }
}
