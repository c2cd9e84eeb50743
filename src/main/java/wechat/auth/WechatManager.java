/*
 * Coordinates WeChat login, bind, unbind and code requests behind one shared instance. registerApp
 * builds the SDK wrapper, and login, bind and code requests go through sendAuth, which stores one
 * pending callback and a generated state before asking WeChat to authorize.
 * WechatResponseDispatcher later feeds the SDK's answer into onAuthResult, which maps error codes
 * to the module's own codes and delivers a success only when its state matches. Unbind and the
 * unbind check call LoginManager directly, and only login and bind are debounced.
 */
package wechat.auth;

import static wechat.WechatSdk.TAG;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.login.LoginManager;

import app.log.Logger2;

import login.model.ThirdPartyLoginInfo;

import user.sdk.model.LoginUserModel;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;

import tech.fenmeria.user.NvwaUserProfile;

import wechat.callback.WechatAuthCallback;

import wechat.callback.WechatBindCallback;

import wechat.callback.WechatCanUnbindCallback;

import wechat.callback.WechatCodeListener;

import wechat.callback.WechatLoginCallback;

import wechat.callback.WechatUnbindCallback;

import wechat.check.WechatChecks;

import wechat.check.WechatStateGenerator;

import wechat.constants.WechatConstants;

import wechat.error.WechatErrorCodes;

import wechat.error.WechatErrorMessages;

import wechat.report.WechatReporter;

public class WechatManager {
    public static final WechatManager INSTANCE = new WechatManager();
    public WechatApiWrapper apiWrapper;
    /**
     * Each sendAuth that passes the install check replaces this, so errors from an earlier
     * authorization reach the newer callback. Nothing here clears it after a result.
     */
    public WechatAuthCallback<WechatAuthModel> callback;
    public String appId;
    /**
     * -1 means no request has been accepted yet. Otherwise it holds the millisecond time of the
     * last accepted login or bind request.
     */
    public long lastRequestTime = -1;
    /**
     * State sent with the current authorization; it is cleared once a matching success arrives.
     */
    private String pendingAuthState;

    public static String appIdOf(WechatManager manager) {
        return manager.appId;
    }

    public static WechatManager getInstance() {
        return INSTANCE;
    }

    // Ignores a request that follows the previous one within the debounce interval
    private boolean shouldThrottle() {
        // A request passes when none was accepted before, when the clock has moved backwards, or
        // when at least the interval has elapsed. With 1000 ms, requests at 5000 and 5600 leave
        // the second throttled, while one at 6000 passes and becomes the new reference time.
        if (lastRequestTime == -1 || System.currentTimeMillis() < lastRequestTime ||
                System.currentTimeMillis() - lastRequestTime >= WechatConstants.DEBOUNCE_INTERVAL_MS) {
            lastRequestTime = System.currentTimeMillis();
            return false;
        }

        Logger2.debug(TAG, "Multiple requests received in a short period of time");
        return true;
    }

    public IWXAPI getWxApi() {
        Logger2.debug(TAG, "getIwxApi");
        WechatChecks.checkApiWrapper(apiWrapper);
        // If checkApiWrapper returns without a wrapper present, the result is null.
        return apiWrapper != null ? apiWrapper.getApi() : null;
    }

    public boolean isWechatAppInstalled() {
        Logger2.debug(TAG, "isWechatAppInstalled");
        WechatChecks.checkApiWrapper(apiWrapper);
        return apiWrapper != null && apiWrapper.isAppInstalled();
    }

    public boolean isWechatBind() {
        Logger2.debug(TAG, "isWechatBind");
        return LoginManager.getInstance().isWechatBind();
    }

    public boolean isWxApiRegistered() {
        Logger2.debug(TAG, "isWxApiRegistered");
        WechatChecks.checkApiWrapper(apiWrapper);
        return apiWrapper != null && apiWrapper.isRegistered();
    }

    public void registerApp(@NonNull Context context, @NonNull String appId) {
        Logger2.debug(TAG, "registerApp");
        // The app id is stored before registering, so appIdOf returns it when login and bind
        // exchange their code later.
        this.appId = appId;
        if (apiWrapper == null) {
            apiWrapper = new WechatApiWrapper();
        }
        apiWrapper.register(context, appId);
    }

    public String getAppId() {
        Logger2.debug(TAG, "getAppId");
        return appId;
    }

    public <T extends LoginUserModel<? extends NvwaUserProfile>> void loginWithWechat(String scope, String state, @NonNull WechatLoginCallback<T> loginCallback) {
        Logger2.debug(TAG, "loginWithWechat");
        // A throttled call returns without invoking loginCallback, so the caller gets no result
        // for it.
        if (shouldThrottle()) return;

        WechatReporter.reportLoginStart();
        sendAuth(scope, state, new WechatLoginAuthCallback(this, loginCallback));
    }

    public void wechatBind(@NonNull WechatBindCallback bindCallback) {
        Logger2.debug(TAG, "wechatBind");
        if (shouldThrottle()) return;

        // Bind passes no scope and no openId, so sendAuth falls back to the default scope.
        sendAuth(null, null, new WechatBindAuthCallback(this, bindCallback));
    }

    public void unbindWithWechat(@NonNull WechatUnbindCallback unbindCallback) {
        Logger2.debug(TAG, "unBindWithWechat");

        ThirdPartyLoginInfo loginInfo = ThirdPartyLoginInfo.newBuilder()
                .platform("weixin")
                .build();

        LoginManager.getInstance().unbindByThirdParty(loginInfo, new WechatUnbindResultListener(this, unbindCallback));
    }

    public void canUnbindWechat(@NonNull WechatCanUnbindCallback canUnbindCallback) {
        Logger2.debug(TAG, "wechat -> canUnbindWechat");
        LoginManager.getInstance().checkUnbind("weixin", new WechatCanUnbindListener(this, canUnbindCallback));
    }

    public void getWechatCode(@NonNull WechatCodeListener codeListener) {
        Logger2.debug(TAG, "getWechatCode");
        // Not debounced, unlike login and bind, so repeated calls each replace the pending
        // callback and state.
        sendAuth(null, null, new WechatCodeAuthCallback(this, codeListener));
    }

    public void sendAuth(String scope, String state, @NonNull WechatAuthCallback<WechatAuthModel> callback) {
        Logger2.debug(TAG, "sendAuth");

        WechatChecks.checkApiWrapper(apiWrapper);

        // Checking installation before storing the callback means a not-installed error goes only
        // to the new callback and leaves any pending one in place.
        if (!isWechatAppInstalled()) {
            callback.onError(WechatErrorCodes.ERR_WX_NOT_INSTALLED, WechatErrorMessages.getNotInstalledMessage());
            return;
        }

        this.callback = callback;

        if (TextUtils.isEmpty(scope)) {
            scope = WechatConstants.DEFAULT_SCOPE;
        }

        // The generated value, not the caller's state, is what onAuthResult later compares
        // against.
        String authState = WechatStateGenerator.generateState();
        pendingAuthState = authState;
        if (apiWrapper != null) {
            apiWrapper.sendAuthRequest(scope, authState, state);
        }
    }

    public void onAuthResult(WechatAuthModel response) {
        Logger2.debug(TAG, "errCode =" + response.errCode + "errMsg = " + response.errStr);
        // Each WeChat error code becomes one of the module's codes. For example, errCode -4
        // reaches the callback as ERR_REFUSED with the refused message, and any code other than 0,
        // -3, -4 and -5 is reported as cancelled.
        switch (response.errCode) {
            case -5 -> {
                if (callback != null) {
                    callback.onError(WechatErrorCodes.ERR_UNKNOWN, WechatErrorMessages.getUnknownErrorMessage());
                }
            }
            case -4 -> {
                if (callback != null) {
                    callback.onError(WechatErrorCodes.ERR_REFUSED, WechatErrorMessages.getRefusedMessage());
                }
            }
            case -3 -> {
                if (callback != null) {
                    callback.onError(WechatErrorCodes.ERR_AUTH_FAILED, WechatErrorMessages.getAuthFailedMessage());
                }
            }
            case 0 -> {
                String expectedState = pendingAuthState;
                // A null pending state, as after a matched success, fails this test, so a repeated
                // success for the same request is ignored.
                boolean stateMatches = expectedState != null && expectedState.equals(response.state);
                if (stateMatches) {
                    pendingAuthState = null;
                }
                if (callback != null) {
                    if (stateMatches) {
                        callback.onSuccess(response);
                    } else {
                        // A success whose state does not match is dropped, so the pending callback
                        // still waits for its own result.
                        Logger2.debug(TAG, "Ignoring auth response with unexpected state");
                    }
                }
            }
            default -> {
                if (callback != null) {
                    callback.onError(WechatErrorCodes.ERR_CANCELLED, WechatErrorMessages.getCancelMessage());
                }
            }
        }
    }
}
