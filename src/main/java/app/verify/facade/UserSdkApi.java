/*
 * Declares the account API, generic in the user model type T. That type travels back to callers
 * through getUser() and callbacks such as ProfileCallback<T>, BindPhoneCallback<T> and
 * ResetPasswordCallback<T>. Most requests return void and report through a callback, while a few
 * queries such as isLoggedIn, getUid and getToken return directly. Many of these methods share
 * names and parameters with UserSdk, whose versions forward to PhoneAccountManager,
 * EmailLoginManager or UserSessionManager. The ModelCallback classes in this package parse JSON
 * results into the model and deliver it to the generic callback types declared here.
 */
package app.verify.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.user.listener.ExtendedProfileListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import tech.fenmeria.user.NvwaUserProfile;

import user.sdk.model.BindListener;
import user.sdk.model.ListCallback;
import user.sdk.model.LoginListener;
import user.sdk.model.LoginUserModel;
import user.sdk.model.SessionModelCallback;
import user.sdk.model.callback.AccountCallback;
import user.sdk.model.callback.ApiCallback;
import user.sdk.model.callback.BindInfoCallback;
import user.sdk.model.callback.BindPhoneCallback;
import user.sdk.model.callback.BindingCheckCallback;
import user.sdk.model.callback.BooleanCallback;
import user.sdk.model.callback.ChangePasswordCallback;
import user.sdk.model.callback.EmailVerifyCallback;
import user.sdk.model.callback.ExitCallback;
import user.sdk.model.callback.LoginCallback;
import user.sdk.model.callback.LoginEventListener;
import user.sdk.model.callback.LoginStatusCallback;
import user.sdk.model.callback.LoginUserCallback;
import user.sdk.model.callback.LogoutCallback;
import user.sdk.model.callback.MemberCallback;
import user.sdk.model.callback.PasswordCallback;
import user.sdk.model.callback.ProfileCallback;
import user.sdk.model.callback.ProfileListener;
import user.sdk.model.callback.RemoveBindingCallback;
import user.sdk.model.callback.ResetCallback;
import user.sdk.model.callback.ResetPasswordCallback;
import user.sdk.model.callback.RestoreCallback;
import user.sdk.model.callback.RestoreWithCallback;
import user.sdk.model.callback.SendCodeCallback;
import user.sdk.model.callback.SessionCallback;
import user.sdk.model.callback.SessionListCallback;
import user.sdk.model.callback.SmsCallback;
import user.sdk.model.callback.UnbindCallback;
import user.sdk.model.callback.UnbindResponseCallback;
import user.sdk.model.callback.UserListCallback;
import user.sdk.model.callback.VerifyCallback;

/**
 * 用户 SDK 接口
 */
public interface UserSdkApi<T extends LoginUserModel<? extends NvwaUserProfile>> {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @Deprecated
    boolean initWithContext(Context context);

    /**
     * 判断是否登录
     *
     * @return 是否登录
     */
    boolean isLoggedIn();

    /**
     * This is deprecated; isLoggedIn and hasLogin are the other login-state queries declared here.
     */
    @Deprecated
    boolean isReady();

    boolean hasLogin();

    /**
     * 获取token
     *
     * @return token
     */
    String getToken();

    /**
     * 获取用户id
     *
     * @return uid
     */
    long getUid();

    /**
     * 获取 openId
     *
     * @return openId
     */
    String getOpenId();

    /**
     * This is deprecated, and it is the only entry here that needs an Activity; its result is
     * typed by T through LoginCallback<T>.
     */
    @Deprecated
    void loginWithActivity(final Activity activity, final LoginCallback<T> callback);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param checkNum 验证码
     * @param callback 回调
     */
    void bindPhone(String areaCode, String phoneNum, String checkNum, final BindPhoneCallback<T> callback);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param checkNum 验证码
     * @param loginId  登录Id
     * @param callback 回调
     */
    void bindPhone(@NonNull String areaCode,
                   @NonNull String phoneNum,
                   @NonNull String checkNum,
                   String loginId,
                   final BindPhoneCallback<T> callback);

    /**
     * 获取用户列表
     *
     * @param callback 回调
     */
    void getList(final ListCallback<T> callback);

    /**
     * The first three parameters match UserSdk.loginWithPassword, which takes a BindJsonCallback.
     * PasswordLoginModelCallback turns that JSON result into the model for a LoginUserCallback.
     */
    void loginByPassword(@NonNull String email, @NonNull String password, String cseed, LoginUserCallback<T> callback);

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    void getProfile(ProfileCallback<T> callback, final String token);

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    void getProfile(ProfileCallback<T> callback, final String accessToken, final String uid);

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    @Deprecated
    void getProfileLegacy(ProfileCallback<T> callback, final String pid, final String fbReg, final String fbName, final String userPwd, final String prevPwd);

    /**
     * @param callback 回调
     */
    void resetPassword(String areaCode, String phoneNum, String checkNum, ResetCallback callback);

    /**
     * @param callback 回调
     */
    void unbindPhone(String areaCode, String phoneNum, String checkNum, UnbindCallback callback);

    /**
     * UserSdk's version reads the uid from UserSessionManager itself, so callers pass only the
     * area code, number and code.
     */
    void phoneReBindNewCheck(String areaCode, String phoneNum, String checkNum, PasswordCallback callback);

    /**
     * 登出
     *
     * @param callback 回调
     */
    @Deprecated
    void logoutWith(final LogoutCallback callback);

    /**
     * 恢复用户数据
     *
     * @param callback 回调
     */
    @Deprecated
    void restore(String restoreCode, String appCode, RestoreCallback callback);

    /**
     * 恢复用户数据
     *
     * @param callback 回调
     */
    @Deprecated
    void restoreWith(String restoreAccount, RestoreWithCallback<T> callback);

    /**
     * 恢复用户数据
     *
     * @param callback 回调
     */
    @Deprecated
    void restoreFromBundle(Bundle bundle, RestoreCallback callback);

    /**
     * 恢复用户数据
     *
     * @param callback 回调
     */
    @Deprecated
    void restoreWithBundle(Bundle bundle, RestoreWithCallback<T> callback);

    /**
     * 邮箱登录请求验证码
     *
     * @param callback 回调
     */
    void getEmailLoginCode(String email, final SessionListCallback callback);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param callback 回调
     */
    void getVerifyCodeWithPhone(@NonNull String areaCode, @NonNull String phoneNum, final RemoveBindingCallback callback);

    /**
     * @param callback 回调
     */
    void bindByThirdParty(@NonNull String email, @NonNull String code, @NonNull AccountCallback callback);

    /**
     * 邮箱登录请求验证码
     *
     * @param callback 回调
     */
    void getEmailLoginCode(@NonNull final String email, @NonNull final SessionCallback callback);

    /**
     * @param callback 回调
     */
    void loginByPassword(final String email, final String code, final LoginUserCallback<T> callback);

    /**
     * @param callback 回调
     */
    @Deprecated
    void exit(ExitCallback callback);

    /**
     * @param callback 回调
     */
    void fetchWithApi(@NonNull String apiPath, @NonNull ApiCallback callback);

    /**
     * 设置密码
     *
     * @param callback 回调
     */
    void setPasswordWithEmail(@NonNull String email, @NonNull String password, BindInfoCallback callback);

    /**
     * 设置密码
     *
     * @param callback 回调
     */
    void setPasswordWithUid(@NonNull String uid, @NonNull String uniqueMark, @NonNull String password, ChangePasswordCallback callback);

    /**
     * @param callback 回调
     */
    void checkEmail(@NonNull String email, String code, @NonNull BooleanCallback callback);

    /**
     * @param callback 回调
     */
    void verifyEmailCode(@NonNull String email, @NonNull String code, @NonNull MemberCallback callback);

    void checkPhoneInfo(@NonNull String areaCode, @NonNull String phoneNum, String checkCode,
                        @NonNull BindingCheckCallback callback);

    /**
     * @param callback 回调
     */
    void resetPassword(@NonNull String email, @NonNull String password, ResetPasswordCallback<T> callback);

    /**
     * This takes the same inputs as checkPhoneInfo, but the code is required and the result goes
     * to a VerifyCallback.
     */
    void verifyPhoneCodeWithPhone(@NonNull String areaCode, @NonNull String phoneNum, @NonNull String code, @NonNull VerifyCallback callback);

    /**
     * UserSdk passes the callback to EmailLoginManager unwrapped. For getEmailLoginCode, by
     * contrast, UserSdk wraps it in SessionListCallbackAdapter.
     */
    void getVerifyCodeWithEmail(@NonNull String email, SessionListCallback callback);

    /**
     * This is the old-number step of changing the bound phone. UserSdk adds the session uid before
     * calling PhoneAccountManager.
     */
    void getOldPhoneReBindCode(String areaCode, String phoneNum, SmsCallback callback);

    void getPhoneLoginCode(String areaCode, String phoneNum, RemoveBindingCallback callback);

    void getPhoneBindCode(String areaCode, String phoneNum, EmailVerifyCallback callback);

    /**
     * UserSdk inserts the session uid between phoneNum and useType, and it forwards useType and
     * emailCode unchanged.
     */
    void getNewPhoneReBindCode(String areaCode, String phoneNum, int useType, String emailCode, LoginStatusCallback callback);

    /**
     * This takes no address: UserSdk's version always sends the fixed type string "email" to
     * EmailLoginManager.checkUnbindEmail.
     */
    void checkUnbindEmail(@NonNull UnbindResponseCallback callback);

    void unbindByThirdParty(@NonNull String email, @NonNull String code, @NonNull ProfileListener callback);

    /**
     * UserSdk forwards this to PhoneAccountManager.logoff, whereas ensureLoggedIn calls
     * UserSessionManager.logout.
     */
    void logoff(LoginEventListener callback);

    /**
     * UserSdk's version calls UserSessionManager.clearUserDataAndAtom.
     */
    void clearSession();

    /**
     * UserSdk's version calls UserSessionManager.localLogout().
     */
    void refreshSession();

    /**
     * UserSdk's version calls UserSessionManager.logout(). UserSdk runs it before each login
     * request except loginByPlatform, and also before requestCode and setPassword, so any existing
     * session ends first.
     */
    void ensureLoggedIn();

    void removeListener(@NonNull ExtendedProfileListener listener);

    /**
     * This overload takes a Map of fields, while the other takes a String. UserSdk has only the
     * String form, which it forwards to UserSessionManager.
     */
    void updatePartialProfile(Map<String, Object> infoMap, BindListener listener);

    /**
     * UserSdk registers the listener with LoginListenerHub, and removeListener takes the same
     * instance to undo it.
     */
    void addListener(@NonNull ExtendedProfileListener listener);

    void updatePartialProfile(String json, BindListener listener);

    /**
     * This takes a typed model T, whereas UserSdk.updateUserModelCache takes a JsonElement with
     * the same LoginListener.
     */
    void updateProfile(@NonNull T model, @Nullable LoginListener listener);

    /**
     * UserSdk.init calls its sessionCheck with SdkLoginListener, which ignores both outcomes,
     * whenever a login is already stored.
     */
    void sessionCheck(final SessionModelCallback listener);

    /**
     * This is the counterpart of UserSdk.requestCode(int, BindJsonCallback).
     * RequestCodeModelCallback turns that JSON result into the model for a UserListCallback.
     */
    void requestUserList(int accountType, UserListCallback<T> callback);

    /**
     * UserSdk forwards this to PhoneAccountManager, and unlike its setPassword, no logout runs
     * first.
     */
    void setPasswordWithPhone(@NonNull String areaCode, @NonNull String phoneNum, @NonNull String password, SendCodeCallback callback);

    /**
     * The value is returned as T, the same model type that the generic callbacks here receive.
     */
    T getUser();

    boolean isVerified();
}
