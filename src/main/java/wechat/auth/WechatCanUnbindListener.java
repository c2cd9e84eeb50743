/*
 * Adapts the login service's unbind-check answer to the WeChat callback. On success it copies
 * canUnbind and msg into a new CheckUnbindEntity, and on failure it forwards the error code and
 * message.
 */
package wechat.auth;

import user.sdk.model.UnbindResponse;

import user.sdk.model.callback.UnbindResponseCallback;

import net.gardanex.ErrorInfo;

import tech.fenmeria.nvwawechat.model.CheckUnbindEntity;

import wechat.callback.WechatCanUnbindCallback;

public class WechatCanUnbindListener implements UnbindResponseCallback {
    public final WechatManager manager;
    public final WechatCanUnbindCallback canUnbindCallback;

    public WechatCanUnbindListener(WechatManager manager, WechatCanUnbindCallback canUnbindCallback) {
        this.manager = manager;
        this.canUnbindCallback = canUnbindCallback;
    }

    @Override
    public void onSuccess(UnbindResponse response) {
        // A fresh entity is built for each response, so the callback receives its own object.
        CheckUnbindEntity res = new CheckUnbindEntity();
        res.canUnbind = response.canUnbind;
        res.msg = response.msg;
        canUnbindCallback.onSuccess(res);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        canUnbindCallback.onError(errorInfo.errorCode, errorInfo.errorMessage);
    }
}
