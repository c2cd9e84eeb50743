/*
 * Wraps the WeChat open SDK handle: register creates the IWXAPI for an app id and records whether
 * registration succeeded, and the other methods delegate to that handle. Because of this, register
 * must run before isAppInstalled or sendAuthRequest, which otherwise dereference a null api.
 */
package wechat.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatApiWrapper {
    public IWXAPI api;
    public boolean registered;

    public void register(@NonNull Context context, @NonNull String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
        registered = api.registerApp(appId);
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isRegistered() {
        return registered;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void sendAuthRequest(@NonNull String scope, @NonNull String state, String openId) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        // A null or empty openId leaves the request's openId unset.
        if (!TextUtils.isEmpty(openId)) {
            req.openId = openId;
        }
        api.sendReq(req);
    }
}
