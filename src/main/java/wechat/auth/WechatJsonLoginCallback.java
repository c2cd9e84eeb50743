/*
 * Completes a WeChat login once the login service answers with JSON. It finds the user model type
 * that the caller's WechatLoginCallback implementation declares, deserializes the response into
 * that type, and keeps the raw JSON on models that carry an originUserModel field. It then hands
 * the user to the caller. Both outcomes are reported through WechatReporter, with 0 for success
 * and the error code otherwise.
 */
package wechat.auth;

import com.google.gson.JsonElement;
import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

import app.login.callback.BindJsonCallback;

import app.user.model.NvwaUserModel;

import app.user.UserProfileModel;

import net.gardanex.ErrorInfo;

import user.sdk.model.LoginUserModel;

import app.json.JsonUtil;

import wechat.callback.WechatLoginCallback;

import wechat.error.WechatErrorCodes;

import wechat.error.WechatErrorMessages;

import wechat.report.WechatReporter;

public class WechatJsonLoginCallback implements BindJsonCallback {
    public final WechatLoginAuthCallback authCallback;

    public WechatJsonLoginCallback(WechatLoginAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onSuccess(JsonElement response) {
        // Resolve the user model type the login callback was declared with
        Type[] genericTypes = GsonTypes.getActualTypeArguments(
                authCallback.loginCallback.getClass(),
                authCallback.loginCallback.getClass(),
                WechatLoginCallback.class);

        // An empty result means the target type is unknown, so the caller gets ERR_GENERIC and no
        // JSON result is reported.
        if (genericTypes.length == 0) {
            authCallback.loginCallback.onError(WechatErrorCodes.ERR_GENERIC, WechatErrorMessages.getGenericErrorMessage());
        } else {
            LoginUserModel user = JsonUtil.getGson().fromJson(response.toString(), genericTypes[0]);
            if (user instanceof NvwaUserModel) {
                ((NvwaUserModel) user).originUserModel = JsonUtil.getGson().toJson(response);
            }
            if (user instanceof UserProfileModel) {
                ((UserProfileModel) user).originUserModel = JsonUtil.getGson().toJson(response);
            }

            authCallback.loginCallback.onSuccess(user);
            // Reporting comes after the caller's onSuccess, so an exception thrown there skips the
            // report.
            WechatReporter.reportJsonResult(0);
        }
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        authCallback.loginCallback.onError(errorInfo.errorCode, errorInfo.errorMessage);
        WechatReporter.reportJsonResult(errorInfo.errorCode);
    }
}
