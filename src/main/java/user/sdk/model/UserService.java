/*
 * Declares the account service an SDK implements, generic over the user model T: setup, account
 * listing, phone and email login and verification, binding, passwords, profile and session
 * loading, logout, listener registration, and getters for the current login state. Most operations
 * return void and answer through a callback argument, while getters and state checks return
 * directly. Most callback types here belong to one of two families: UserResultCallback subtypes
 * report only onSuccess or an ErrorInfo through handleResult, which onFailure forwards to, while
 * ResultCallback subtypes are parameterised with a result type, often T.
 */
package user.sdk.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.user.listener.ExtendedProfileListener;
import user.sdk.model.callback.BindInfoCallback;
import user.sdk.model.callback.BindPhoneCallback;
import user.sdk.model.callback.BindingCheckCallback;
import user.sdk.model.callback.BooleanCallback;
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
import user.sdk.model.callback.RemoveBindingCallback;
import user.sdk.model.callback.ResetCallback;
import user.sdk.model.callback.RestoreCallback;
import user.sdk.model.callback.RestoreWithCallback;
import user.sdk.model.callback.SendCodeCallback;
import user.sdk.model.callback.SessionListCallback;
import user.sdk.model.callback.SmsCallback;
import user.sdk.model.callback.UnbindCallback;
import user.sdk.model.callback.UserListCallback;
import user.sdk.model.callback.VerifyCallback;

/**
 * T is bound to the raw LoginUserModel, and each typed callback below is parameterised with T.
 */
public interface UserService<T extends LoginUserModel> {

    /**
     * SDK 初始化
     */
    void init();

    /**
     * 获取账号列表，支持分页
     *
     * @param page     分页第几页
     * @param listener 回调
     */
    void fetchUserList(int page, UserListCallback<T> listener);

    /**
     * Deprecated; LoginCallback appears here without a type argument, so its result type is not
     * tied to T, and it adds onCancel for a cancelled login.
     */
    @Deprecated
    void loginWithActivity(Activity activity, LoginCallback listener);

    /**
     * The Class<T> argument gives implementations the concrete model class at runtime, which the
     * erased T alone cannot supply.
     */
    void initWithContext(Context context, Class<T> clazz);

    /**
     * Deprecated; takes a saved-instance Bundle, and RestoreCallback reports only success or an
     * ErrorInfo.
     */
    @Deprecated
    void restoreLogin(Bundle savedInstanceState, RestoreCallback listener);

    @Deprecated
    void restoreLoginWithCallback(Bundle savedInstanceState, RestoreWithCallback<T> listener);

    /**
     * 获取短信验证码前，区分是否已存在本平台账号
     */
    void requestWithCode(String countryCode, String phone, int requestType, String sid, LoginStatusCallback listener);

    /**
     * 绑定手机
     *
     * @param countryCode   国家码
     */
    void bindPhone(@NonNull String sid, @NonNull String countryCode, @NonNull String phone, String sms_code, BindPhoneCallback<T> listener);


    /**
     * 获取认证码
     */
    void sendCode(String sid, String countryCode, String phone, BindPhoneCallback<T> listener);

    /**
     * 认证码验证
     *
     * @param sid          会话id
     * @param countryCode  国家码
     * @param phone        手机号
     */
    void verifyCode(@NonNull String sid, @NonNull String countryCode, @NonNull String phone, SendCodeCallback listener);

    /**
     * 绑定账号
     *
     * @param sid         会话id
     * @param countryCode 国家码
     * @param phone       手机号
     */
    void bindAccount(@NonNull String sid, @NonNull String countryCode, @NonNull String phone, @NonNull VerifyCallback listener);


    /**
     * 编辑账号信息
     */
    void updateProfile(@NonNull String sid, @NonNull String uid, String field, @NonNull LoginUserCallback<T> listener);

    /**
     * 修改密码
     *
     * @param sid                本次登录会话id
     * @param phone              手机号
     * @param listener           修改密码回调
     */
    void changePassword(String sid, String phone, String sms_code, PasswordCallback listener);


    /**
     * 重置密码
     *
     * @param sid                本次登录会话id
     * @param phone              手机号
     * @param listener           重置密码回调
     */
    void resetPassword(String sid, String phone, String sms_code, ResetCallback listener);


    /**
     * 解绑账号
     *
     * @param listener 解绑回调
     */
    void unbindAccount(String sid, String sms_code, String phone, UnbindCallback listener);

    /**
     * 账号解绑确认
     *
     * @param listener 解绑验证回调
     */
    void checkBinding(@NonNull String sid, @NonNull String sms_code, String phone, @NonNull BindingCheckCallback listener);

    /**
     * 恢复本地登录
     */
    @Deprecated
    void requestLogin(String sid, String phone, RestoreCallback listener);
    
    /**
     * 邮箱验证码登录
     */
    void loginByEmail(@NonNull String email, String verifyCode, @NonNull BooleanCallback callback);

    /**
     * 根据 uid 和 token 登录
     */
    void loginByUser(@NonNull String uid, @NonNull String token, LoginUserCallback<T> callback);

    /**
     * 根据 sid 和 token 获取绑定信息
     */
    void loadBindInfo(@NonNull String sid, @NonNull String token, BindInfoCallback callback);

    /**
     * 根据 sid 和 token 获取会员信息
     */
    void loadMember(@NonNull String sid, @NonNull String token, @NonNull MemberCallback callback);

    /**
     * SmsCallback, like EmailVerifyCallback in sendEmail, reports only success or an ErrorInfo
     * through handleResult.
     */
    void sendSms(String email, String token, SmsCallback listener);

    void sendEmail(String email, String token, EmailVerifyCallback listener);

    /**
     * Reports through RemoveBindingCallback, the same payload-free type that removeBinding uses.
     */
    void verifyEmail(@NonNull String phone, @NonNull String sms_code, RemoveBindingCallback listener);

    /**
     * Deprecated; takes only a phone and answers through RestoreWithCallback typed to T.
     */
    @Deprecated
    void loginWithCallback(String phone, RestoreWithCallback<T> listener);


    /**
     * 拉取会话列表
     *
     * @param sid        本次登录会话id
     * @param listener   会话列表回调
     */
    void loadSession(@NonNull String sid, SessionListCallback listener);

    /**
     * Unlike loadSession, this reports through BindListener, a payload-free UserResultCallback, so
     * its interface offers no session data.
     */
    void loadSessionWithListener(String sid, BindListener listener);

    /**
     * In all three loadProfile variants the listener comes before sid, the reverse of every other
     * call here that takes a sid.
     */
    void loadProfile(ProfileCallback<T> listener, String sid);

    void loadProfileByField(ProfileCallback<T> listener, String sid, String filedName);

    /**
     * Widest profile call: it adds fileName, token, myToken, myUid and password, all as plain
     * Strings.
     */
    void loadProfileFull(ProfileCallback<T> listener, String sid, String fileName, String token, String myToken, String myUid, String password);


    /**
     * Deprecated; ExitCallback extends LogoutCallback, so an ExitCallback can also be passed to
     * logout, but a plain LogoutCallback cannot be passed here.
     */
    @Deprecated
    void logoutWithCallback(ExitCallback listener);

    /**
     * 退出登录
     */
    @Deprecated
    void logout(LogoutCallback listener);

    /**
     * 添加登录监听
     */
    void addLoginListener(LoginEventListener listener);

    /**
     * 添加监听
     */
    void addFailureListener(CancelableCallback<BindInfoResponse, String> listener);


    /**
     * Takes a ListCallback typed to T, while removeSessionListener takes a SessionListCallback.
     */
    void addSessionListener(ListCallback<T> listener);

    /**
     * 通知 listeners
     */
    void notifyLogin(@NonNull T loginUser, @Nullable LoginListener listener);


    /**
     * Takes a SessionModelCallback typed to SessionModel, not the MemberCallback that loadMember
     * uses.
     */
    void addMemberListener(SessionModelCallback listener);

    /**
     * Paired with removeEventListener; both take a non-null ExtendedProfileListener.
     */
    void addEventListener(@NonNull ExtendedProfileListener listener);

    @Deprecated
    void restoreFromJson(JSONObject json);


    @Deprecated
    boolean isSdkReady(Context cxt);

    /**
     * Returns a session id of the kind that many calls here take as sid.
     */
    String getSessionId();

    void removeBinding(String password, String token, RemoveBindingCallback listener);

    /**
     * Needs a sid as well as the listener, and its listener type differs from the one
     * addSessionListener takes, so a single object must implement both types to be added and then
     * removed.
     */
    void removeSessionListener(@NonNull String sid, SessionListCallback listener);

    void removeEventListener(@NonNull ExtendedProfileListener listener);

    @Deprecated
    boolean isGuest();

    boolean isLoggedIn();

    boolean isVisitor();

    /**
     * 获取登录信息
     */
    T getLoginUser();

    String getToken();

    /**
     * The uid comes back as a long, matching LoginUserModel.uid, while updateProfile and
     * loginByUser take uid as a String.
     */
    long getUid();

    boolean isFirstRegist();

    /**
     * clearSession and refresh take no callback, so this interface gives callers no completion or
     * failure signal for them.
     */
    void clearSession();

    void refresh();

}
