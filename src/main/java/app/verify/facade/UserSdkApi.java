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
import user.sdk.model.UserModelCallback;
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
     * Deprecated, as is initWithContext. isLoggedIn and hasLogin remain as login checks that are
     * not deprecated.
     */
    @Deprecated
    boolean isReady();

    /**
     * A second login check beside isLoggedIn. Callers may use either one.
     */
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
     * Deprecated. The callback is typed with T, so the result arrives as the implementation's own
     * model type.
     */
    @Deprecated
    void loginWithActivity(final Activity config, final LoginCallback<T> config2);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param checkNum 验证码
     * @param l        回调
     */
    void bindPhone(String areaCode, String phoneNum, String checkNum, final BindPhoneCallback<T> l);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param checkNum 验证码
     * @param loginId  登录Id
     * @param l        回调
     */
    void bindPhone(@NonNull String areaCode,
                   @NonNull String phoneNum,
                   @NonNull String checkNum,
                   String loginId,
                   final BindPhoneCallback<T> l);

    /**
     * 获取用户列表
     *
     * @param config2 回调
     */
    void getList(final ListCallback<T> config2);

    /**
     * Overloaded with a three-argument form that takes no cseed. Both forms report through a
     * LoginUserCallback typed with T.
     */
    void loginByPassword(@NonNull String email, @NonNull String password, String cseed, LoginUserCallback<T> config2);

    /**
     * 获取用户信息
     *
     * @param config2 回调
     */
    void getProfile(ProfileCallback<T> config2, final String config);

    /**
     * 获取用户信息
     *
     * @param config3  回调
     */
    void getProfile(ProfileCallback<T> config3, final String config, final String config2);

    /**
     * 获取用户信息
     *
     * @param config6 回调
     */
    @Deprecated
    void getProfileLegacy(ProfileCallback<T> config6, final String config, final String config2, final String config3, final String config4, final String config5);

    /**
     * @param config6  回调
     */
    void resetPassword(String config, String config2, String config3, ResetCallback config6);

    /**
     * @param config6 回调
     */
    void unbindPhone(String config, String config2, String config3, UnbindCallback config6);

    /**
     * Same arguments as the UserSdk method of this name: area code, phone number and check code.
     */
    void phoneReBindNewCheck(String areaCode, String phoneNum, String checkNum, PasswordCallback callback);

    /**
     * 登出
     *
     * @param config 回调
     */
    @Deprecated
    void logoutWith(final LogoutCallback config);

    /**
     * 恢复用户数据
     *
     * @param config3 回调
     */
    @Deprecated
    void restore(String config, String config2, RestoreCallback config3);

    /**
     * 恢复用户数据
     *
     * @param config2 回调
     */
    @Deprecated
    void restoreWith(String restoreAccount, RestoreWithCallback<T> config2);

    /**
     * 恢复用户数据
     *
     * @param config3 回调
     */
    @Deprecated
    void restoreFromBundle(Bundle config, RestoreCallback config3);

    /**
     * 恢复用户数据
     *
     * @param config3 回调
     */
    @Deprecated
    void restoreWithBundle(Bundle config2, RestoreWithCallback<T> config3);

    /**
     * 邮箱登录请求验证码
     *
     * @param config2 回调
     */
    void getEmailLoginCode(String restoreAccount, final SessionListCallback config2);

    /**
     * @param areaCode 地区号码
     * @param phoneNum 电话号码
     * @param config3 回调
     */
    void getVerifyCodeWithPhone(@NonNull String areaCode, @NonNull String phoneNum, final RemoveBindingCallback config3);

    /**
     * @param config3  回调
     */
    void bindByThirdParty(@NonNull String config, @NonNull String config2, @NonNull AccountCallback config3);

    /**
     * 邮箱登录请求验证码
     *
     * @param config2 回调
     */
    void getEmailLoginCode(@NonNull final String config, @NonNull final SessionCallback config2);

    /**
     * @param config3  回调
     */
    void loginByPassword(final String email, final String password, final LoginUserCallback<T> config3);

    /**
     * @param config 回调
     */
    @Deprecated
    void exit(ExitCallback config);

    /**
     * @param config2 回调
     */
    void fetchWithApi(@NonNull String config, @NonNull ApiCallback config2);

    /**
     * 设置密码
     *
     * @param config3  回调
     */
    void setPasswordWithEmail(@NonNull String email, @NonNull String code, BindInfoCallback config3);

    /**
     * 设置密码
     *
     * @param config4 回调
     */
    void setPasswordWithUid(@NonNull String email, @NonNull String pwd, @NonNull String code, ChangePasswordCallback config4);

    /**
     * @param config3 回调
     */
    void checkEmail(@NonNull String config, String config2, @NonNull BooleanCallback config3);

    /**
     * @param config3 回调
     */
    void verifyEmailCode(@NonNull String config, @NonNull String config2, @NonNull MemberCallback config3);

    void checkPhoneInfo(@NonNull String areaCode, @NonNull String phoneNum, String checkCode,
                        @NonNull BindingCheckCallback callback);

    /**
     * @param config3 回调
     */
    void resetPassword(@NonNull String config, @NonNull String config2, ResetPasswordCallback<T> config3);

    void verifyPhoneCodeWithPhone(@NonNull String config, @NonNull String config2, @NonNull String config3, @NonNull VerifyCallback config4);

    void getVerifyCodeWithEmail(@NonNull String config, SessionListCallback config2);

    /**
     * The three code requests that follow take the same area code and phone pair, each with its
     * own callback type.
     */
    void getOldPhoneReBindCode(String areaCode, String phoneNum, SmsCallback config3);

    void getPhoneLoginCode(String areaCode, String phoneNum, RemoveBindingCallback config3);

    void getPhoneBindCode(String areaCode, String phoneNum, EmailVerifyCallback config3);

    /**
     * useType and emailCode come after the phone pair and before the callback.
     */
    void getNewPhoneReBindCode(String areaCode, String phoneNum, int useType, String emailCode, LoginStatusCallback config5);

    /**
     * Takes only a callback, so the implementation decides which address is checked.
     */
    void checkUnbindEmail(@NonNull UnbindResponseCallback code);

    void unbindByThirdParty(@NonNull String email, @NonNull String code, @NonNull ProfileListener callback);

    void logoff(LoginEventListener callback);

    void clearSession();

    void refreshSession();

    void ensureLoggedIn();

    void removeListener(@NonNull ExtendedProfileListener listener);

    /**
     * Overloaded on Map and String. A bare null first argument does not compile, since both
     * overloads match it.
     */
    void updatePartialProfile(Map<String, Object> o, BindListener answer);

    void addListener(@NonNull ExtendedProfileListener l);

    void updatePartialProfile(String o, BindListener answer);

    void updateProfile(@NonNull T u, @Nullable LoginListener l);

    void sessionCheck(final UserModelCallback l);

    /**
     * The result arrives through a UserListCallback typed with T.
     */
    void requestUserList(int i, UserListCallback<T> callback);

    /**
     * The three String arguments are passed in declaration order, followed by the callback.
     */
    void setPasswordWithPhone(@NonNull String areaCode, @NonNull String areaCode2, @NonNull String areaCode3, SendCodeCallback config4);

    /**
     * Typed T, which is bounded by UserModel over a NvwaUserProfile subtype.
     */
    T getUser();

    boolean isVerified();
}
