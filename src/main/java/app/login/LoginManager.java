/*
 * Runs the user SDK's account login, bind, unbind and check requests against AccountApi and turns
 * each response into callbacks. Every request is an observable subscribed on Schedulers.io() with
 * no observeOn, so listeners are called on whatever thread the observable emits on. All login
 * requests share one path. handleLoginResponse builds a LoginEvent. On success, persistLogin
 * stores the data in UserSessionManager and fetches the login result through PostLoginCallback. On
 * a failed response, the response goes to ErrorHandler with a ThirdPartyLoginCallback, which can
 * re-enter persistLogin through handleLogin. Bind and unbind results go to
 * UserDataSync.syncBindInfo, and the check methods map the response straight onto their callback.
 */
package app.login;

import com.google.gson.JsonElement;

import rx.schedulers.Schedulers;
import app.tracker.TrackerManager;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.BindResponse;
import user.sdk.model.UnbindResponse;
import user.sdk.model.callback.EmailCallback;
import user.sdk.model.callback.LoginResponseCallback;
import user.sdk.model.callback.UnbindResponseCallback;
import login.model.LoginInfo;
import login.model.OneKeyLoginInfo;
import login.model.SocialLoginInfo;
import login.model.ThirdPartyLoginInfo;
import login.model.VerifyInfo;
import net.gardanex.ErrorInfo;
import app.user.error.ErrorMessages;
import app.account.api.AccountApi;
import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.bind.UserDataSync;
import app.verify.result.ErrorHandler;
import app.tracker.event.LoginEvent;
import app.tracker.event.registry.ChannelRegistry;
import app.json.JsonUtil;
import app.log.Logger;
import app.net.rx.model.RxResponse;

public class LoginManager {

    /**
     * Single shared instance created when the class loads, and the same object getInstance
     * returns. The class has no instance fields, so login state lives in UserSessionManager and in
     * the per-request callbacks.
     */
    public static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Static bridge to the private persistLogin. ThirdPartyLoginCallback uses it when ErrorHandler
     * reports login data for a failed response, so that case runs the same store-then-fetch steps
     * as a direct success.
     */
    public static void handleLogin(LoginManager manager,
            JsonElement dataJson,
            BindJsonCallback listener) {
        manager.persistLogin(dataJson, listener);
    }

    /**
     * 通过第三方登录。
     *
     * @param listener 回调
     * @param platform 渠道
     * @param openId   openId
     * @param token    token
     */
    public void loginByThirdparty(BindJsonCallback listener, String platform,
            String openId, String token, String unionId, String entryCode, String partnerId) {
        Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] start，platform = " + platform);

        // The hub is notified before the request is sent, so it is notified even when the request
        // later fails or emits an error.
        LoginListenerHub.getInstance().onRefresh();

        // Errors emitted by the observable become code -10000 with the generic SDK message. Every
        // server answer, successful or not, goes through handleLoginResponse, with the platform as
        // given used for the channel lookup.
        AccountApi
                .loginThirdPart(platform, openId, token, unionId, entryCode, partnerId)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, platform, listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginByThirdparty] throwable" + " Msg:" + throwable);
                });
    }


    /**
     * 通过第三方登录。
     *
     * @param info     登录信息
     * @param listener 回调
     */
    public void loginByPlatform(SocialLoginInfo info, BindJsonCallback listener) {
        // Only the platform of the SocialLoginInfo is written to the log.
        Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] start，platform = " + info.platform);

        LoginListenerHub.getInstance().onRefresh();

        // Same flow as loginByThirdparty, but the request is built from the whole SocialLoginInfo.
        // info.platform feeds the channel lookup, and the log tags still read loginByThirdparty.
        AccountApi
                .loginThirdPart(info)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, info.platform, listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginByThirdparty] throwable" + " Msg:" + throwable);
                });
    }

    /**
     * 解绑第三方账号
     */
    public void unbindByThirdParty(ThirdPartyLoginInfo thirdPartyLoginInfo,
            final EmailCallback callback) {
        Logger.info(BaseUserSdk.TAG, "[unbindByThirdParty] start");

        // Unlike the login methods, unbinding does not notify LoginListenerHub and never reaches
        // persistLogin. The raw result and the EmailCallback go to UserDataSync.syncBindInfo.
        AccountApi
                .unbind(thirdPartyLoginInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        httpResult -> UserDataSync.syncBindInfo(httpResult, callback),
                        throwable -> {
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            throwable.printStackTrace();
                            Logger.error(BaseUserSdk.TAG, "[unbindByThirdParty] throwable" + " Msg:" + throwable);
                        });
    }

    /**
     * 微信是否已经绑定
     */
    public boolean isWechatBind() {
        Logger.info(BaseUserSdk.TAG, "[方法名称]:isWechatBind");
        // The answer comes from UserSessionManager's session state. No request is made here.
        return UserSessionManager.getInstance().isWeixinBound();
    }

    /**
     * 极光认证登录
     *
     * @param listener 回调
     * @param token    极光sdk token
     */
    public void loginByJiguang(BindJsonCallback listener, String token) {
        Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] start，platform = jiguang");

        LoginListenerHub.getInstance().onRefresh();

        // The platform name "jiguang" is fixed here and is used to look up the LoginEvent channel
        // in handleLoginResponse.
        AccountApi.loginByJiguang(token)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, "jiguang", listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginByJiguang] throwable" + " Msg:" + throwable);
                });

    }

    /**
     * 闪验登录
     *
     * @param listener    回调
     * @param accessToken 闪验sdk token
     * @param uid         闪验sdk uid
     */
    public void loginByFenronia(BindJsonCallback listener, String accessToken, String uid) {
        Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] start，platform = fenronia");

        LoginListenerHub.getInstance().onRefresh();

        // The one-click request takes both the SDK access token and uid. The fixed name "fenronia"
        // selects the tracking channel.
        AccountApi.loginOneClick(accessToken, uid)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, "fenronia", listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginByFenronia] throwable" + " Msg:" + throwable);
                });
    }

    /**
     * mob一键登录
     */
    public void loginByMob(String accessToken, String phone, String metadata,
            BindJsonCallback listener) {
        Logger.info(BaseUserSdk.TAG, "[loginByMob] start，platform = mob");

        LoginListenerHub.getInstance().onRefresh();

        // Phone and metadata are sent with the token. The fixed name "mob" selects the tracking
        // channel.
        AccountApi.loginOneClickMob(accessToken, phone, metadata)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, "mob", listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginByMob] throwable" + " Msg:" + throwable);
                });
    }


    /**
     * 渠道绑定
     *
     * @param thirdPartyLoginInfo 登录信息
     * @param callback            邮箱信息回调
     */
    public void bindByThirdParty(ThirdPartyLoginInfo thirdPartyLoginInfo, EmailCallback callback) {
        Logger.info(BaseUserSdk.TAG, "[bindByThirdParty] start");

        // Binding, like unbinding, skips the LoginListenerHub refresh that every login method
        // performs.
        AccountApi.bindThirdPart(thirdPartyLoginInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(httpResult -> UserDataSync.syncBindInfo(httpResult, callback), throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[bindByThirdParty] throwable" + " Msg:" + throwable);
                });
    }

    /**
     * 一键登录绑定
     *
     * @param oneKeyLoginInfo 登录信息
     * @param callback        邮箱信息回调
     */
    public void bindByOneClick(OneKeyLoginInfo oneKeyLoginInfo, EmailCallback callback) {
        // Unlike bindByThirdParty, nothing is logged before the request starts. Only errors are
        // logged.
        AccountApi.bindOneClick(oneKeyLoginInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(httpResult -> UserDataSync.syncBindInfo(httpResult, callback), throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[bindByOneClick] throwable" + " Msg:" + throwable);
                });
    }

    /**
     * 检查是否可以解绑
     *
     * @param callback 回调
     */
    public void checkUnbind(String platform, UnbindResponseCallback callback) {
        Logger.info(BaseUserSdk.TAG, "[checkUnbind]");

        // There are four outcomes. A successful response with data calls onSuccess. A successful
        // response with null data gives -10001 and the server-data message. A failed response
        // passes its own code and message through. An error emitted by the observable gives
        // -10000.
        AccountApi.checkUnbind(platform)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        UnbindResponse unbindResponse = response.getData();

                        if (unbindResponse != null) {
                            callback.onSuccess(unbindResponse);
                        } else {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                            Logger.error(BaseUserSdk.TAG, "[checkUnbind] failed, errorCode = -10001, errorMsg = "
                                    + ErrorMessages.serverDataErrorMessage());
                        }
                    } else {
                        callback.onFailure(
                                new ErrorInfo(response.getCode(), response.getErrorMessage()));

                        Logger.error(BaseUserSdk.TAG, "[syncBindInfo] failed, errorCode = " + response
                                .getCode() + ", errorMessage = " + response.getErrorMessage());
                    }
                }, throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[checkUnbind] throwable" + " Msg:" + throwable);
                });
    }

    /**
     * A successful response with non-null data stores the login, then tracks the event with only
     * login_type and trace_id set. A successful response with null data calls onFailure with
     * -10001 and tracks the event carrying that code and message. A failed response is not tracked
     * here, because ThirdPartyLoginCallback tracks it once ErrorHandler reports back.
     */
    private void handleLoginResponse(RxResponse<JsonElement> response, String platform,
            BindJsonCallback listener) {
        // login_type records the channel id looked up for the platform string, not the platform
        // string itself.
        String type = ChannelRegistry.getChannel(platform).getId();
        LoginEvent loginRecord = new LoginEvent();
        loginRecord.login_type = type;
        // Meta is optional. Without it, trace_id stays unset on the event.
        if (response.getMeta() != null) {
            loginRecord.trace_id = response.getMeta().traceId;
        }

        if (response.isSuccess()) {
            JsonElement dataJson = response.getData();
            if (dataJson != null) {
                persistLogin(dataJson, listener);

                Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] success");
            } else {
                listener.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                loginRecord.err_code = "-10001";
                loginRecord.err_msg = ErrorMessages.serverDataErrorMessage();

                Logger.error(BaseUserSdk.TAG, "[loginByThirdparty] failed,"
                        + " errorCode = -10001"
                        + ", errorMsg = "
                        + ErrorMessages.serverDataErrorMessage());
            }

            // Runs for both branches of a successful response. The err fields are filled only in
            // the null-data case.
            TrackerManager.getInstance()
                    .trackAnnotated(loginRecord);
        } else {
            // The same loginRecord is handed off, so the callback writes the error fields or
            // tracks success on the event that was started here.
            ErrorHandler.getInstance()
                    .handleError(response, new ThirdPartyLoginCallback(this, listener, loginRecord));
        }
    }

    /**
     * onLogin stores the new data first. getUid is read after that, for the follow-up
     * fetchLoginResult.
     */
    private void persistLogin(JsonElement dataJson, BindJsonCallback listener) {
        // 登录成功
        UserSessionManager.getInstance()
                .onLogin(dataJson);

        // The uid passed is the one read right after onLogin stored the new data.
        // PostLoginCallback relays the outcome to the listener and clears the session on failure.
        UserSessionManager.getInstance()
                .fetchLoginResult(UserSessionManager.getInstance()
                        .getUid(), new PostLoginCallback(this, listener));
    }

    /**
     * Uses the same four-outcome mapping as checkUnbind. Here the request is checkOneKeyBind with
     * a LoginInfo, and success yields a BindResponse.
     */
    public void checkEmailStateByFacebook(
            LoginInfo loginInfo,
            LoginResponseCallback callback) {
        AccountApi.checkOneKeyBind(loginInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        BindResponse bindResponse = response.getData();

                        if (bindResponse != null) {
                            callback.onSuccess(bindResponse);
                        } else {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                            Logger.error(BaseUserSdk.TAG, "[checkEmailStateByFacebook] failed, errorCode = -10001, errorMsg = "
                                    + ErrorMessages.serverDataErrorMessage());
                        }
                    } else {
                        callback.onFailure(
                                new ErrorInfo(response.getCode(), response.getErrorMessage()));

                        Logger.error(BaseUserSdk.TAG, "[checkEmailStateByFacebook] failed, errorCode = " + response
                                .getCode() + ", errorMessage = " + response.getErrorMessage());
                    }
                }, throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[checkEmailStateByFacebook] throwable" + " Msg:" + throwable);
                });
    }


    public void loginAttachEmailBind(VerifyInfo verifyInfo,
            BindJsonCallback listener) {
        // verifyInfo.requestToken is passed to handleLoginResponse in the position where the other
        // login methods pass a platform name, so it is the value looked up in ChannelRegistry. No
        // hub refresh precedes this request.
        AccountApi.oneKeyBind(verifyInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleLoginResponse(response, verifyInfo.requestToken, listener), throwable -> {
                    listener.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger.error(BaseUserSdk.TAG, "[loginAttachEmailBind] throwable" + " Msg:" + throwable);
                });
    }


}
