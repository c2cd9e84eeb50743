package app.verify.facade;

import android.content.Context;

import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.account.phone.PhoneAccountManager;
import app.atom.AtomManager;
import app.code.CodeRequestManager;
import app.log.Logger2;
import app.login.LoginManager;
import app.login.callback.BindJsonCallback;
import app.login.callback.LoginJsonCallback;
import app.login.email.EmailLoginManager;
import app.login2.LoginService;
import app.tracker.TrackerManager;
import app.tracker.event.SdkInitEvent;
import app.user.error.ErrorMessages;
import app.user.listener.ExtendedProfileListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import login.model.OneKeyLoginInfo;
import login.model.SocialLoginInfo;
import login.model.ThirdPartyLoginInfo;

import net.gardanex.ErrorInfo;

import user.sdk.core.UserContext;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.BindListener;
import user.sdk.model.LoginListener;
import user.sdk.model.SessionModelCallback;
import user.sdk.model.callback.AccountCallback;
import user.sdk.model.callback.ApiCallback;
import user.sdk.model.callback.BindInfoCallback;
import user.sdk.model.callback.BindingCheckCallback;
import user.sdk.model.callback.BooleanCallback;
import user.sdk.model.callback.ChangePasswordCallback;
import user.sdk.model.callback.EmailCallback;
import user.sdk.model.callback.EmailVerifyCallback;
import user.sdk.model.callback.LoginEventListener;
import user.sdk.model.callback.LoginStatusCallback;
import user.sdk.model.callback.MemberCallback;
import user.sdk.model.callback.PasswordCallback;
import user.sdk.model.callback.ProfileListener;
import user.sdk.model.callback.RemoveBindingCallback;
import user.sdk.model.callback.ResetCallback;
import user.sdk.model.callback.SendCodeCallback;
import user.sdk.model.callback.SessionCallback;
import user.sdk.model.callback.SessionListCallback;
import user.sdk.model.callback.SmsCallback;
import user.sdk.model.callback.UnbindCallback;
import user.sdk.model.callback.UnbindResponseCallback;
import user.sdk.model.callback.VerifyCallback;

/**
 * 用户SDK
 */
public class UserSdk {

    /**
     * Created eagerly. The class has no private constructor, so new UserSdk() makes a separate
     * object with its own initialized flag.
     */
    public static final UserSdk INSTANCE = new UserSdk();

    public static UserSdk getInstance() {
        return INSTANCE;
    }


    /**
     * Set once by init and never cleared here. A second init only logs a warning and returns.
     */
    public boolean initialized = false;


    public void init(Context context) {
        if (this.initialized) {
            // Repeat calls stop here, so any context passed to a later init is ignored.
            Logger2.warn(BaseUserSdk.TAG, "NvaUserSdk", new Object[]{ "=========== 请勿充重复初始化UserSdk ! ==========" });
            return;
        }
        Logger2.info(BaseUserSdk.TAG, "[init]", new Object[0]);

        // The flag is set before the context and session work below. If that work throws, later
        // init calls still return early.
        this.initialized = true;
        // Stored before isLoggedIn and the id lookups below query the session.
        UserContext.setContext(context);

        // Only a restored session gets the user tagged and rechecked. A logged-out start goes
        // straight to the init event.
        if (isLoggedIn()) {
            // The uid goes in as its decimal string, e.g. 10086 becomes "10086".
            AtomManager.getInstance()
                    .newBuilder()
                    .setUidSid(String.valueOf(getUid()), getLoginSessionId())
                    .apply();

            // The outcome of this check is dropped, since both SdkLoginListener callbacks are
            // empty.
            sessionCheck(new SdkLoginListener(this));
        }

        // Tracked on every first init, whether or not a user is logged in.
        TrackerManager.getInstance().trackAnnotated(new SdkInitEvent());
    }

    /**
     * 获取绑定手机的 unionid
     *
     * @return unionid
     */
    public String getPhoneUnionId() {
        return UserSessionManager.getInstance().getPhoneUnionId();
    }

    /**
     * 获取登录 sid
     */
    public String getLoginSessionId() {
        return UserSessionManager.getInstance().getLoginSessionId();
    }

    /**
     * 获取用户 uid
     *
     * @return uid
     */
    public long getUid() {
        // Read from UserSessionManager on each call; nothing is cached in this class.
        return UserSessionManager.getInstance().getUid();
    }

    /**
     * 返回登录结果
     */
    public JsonElement getProfile() {
        return UserSessionManager.getInstance().getLoginResult();
    }

    /**
     * 判断用户是否登陆
     */
    public boolean isLoggedIn() {
        // init and fetchLoginResult both branch on this value.
        return UserSessionManager.getInstance().isLogin();
    }

    /**
     * 判断是否绑定手机
     */
    public boolean isPhoneBound() {
        return UserSessionManager.getInstance().isPhoneBound();
    }

    /**
     * 判断是否绑定微信
     */
    public boolean isWeixinBound() {
        return UserSessionManager.getInstance().isWeixinBound();
    }

    /**
     * 本地退出登录
     */
    public void refreshSession() {
        // Only a local logout. Compare ensureLoggedIn, which calls logout instead.
        UserSessionManager.getInstance().localLogout();
    }

    /**
     * 退出当前登录
     */
    public void ensureLoggedIn() {
        // Called at the start of most login methods here, so the current session is logged out
        // before a new login request goes out.
        UserSessionManager.getInstance().logout();
    }

    /**
     * 添加账号信息监听
     *
     * @param listener 监听回调
     */
    public void addListener(@NonNull ExtendedProfileListener listener) {
        LoginListenerHub.getInstance().addListener(listener);
    }

    /**
     * 移除账号信息监听
     *
     * @param listener 监听回调
     */
    public void removeListener(@NonNull ExtendedProfileListener listener) {
        LoginListenerHub.getInstance().removeListener(listener);
    }

    /**
     * 手机号登录
     *
     * @param areaCode 收取验证码地区
     * @param phoneNum 手机号码
     * @param checkNum 验证码
     * @param complete 回调
     */
    public void phoneLogin(String areaCode, String phoneNum, String checkNum, BindJsonCallback complete) {
        // Logout runs before the phone login request starts.
        ensureLoggedIn();

        PhoneAccountManager.getInstance().phoneLogin(areaCode, phoneNum, checkNum, complete);
    }

    /**
     * No logout here, unlike the login methods, so the current session stays in place.
     */
    public void unbindByThirdParty(ThirdPartyLoginInfo loginInfo, EmailCallback complete) {
        LoginManager.getInstance().unbindByThirdParty(loginInfo, complete);
    }

    /**
     * 邮箱验证码登录
     *
     * @param email    邮箱
     * @param code     验证码
     * @param callback 回调
     */
    public void loginWithEmailCode(String email, String code, BindJsonCallback callback) {
        // Logout runs before the email code login starts.
        ensureLoggedIn();

        EmailLoginManager.getInstance().loginWithEmailCode(email, code, callback);
    }


    /**
     * 邮箱密码登录
     *
     * @param email    邮箱
     * @param password 密码
     * @param callback 回调
     */
    public void loginWithPassword(@NonNull String email, @NonNull String password, String cseed, @NonNull BindJsonCallback callback) {
        // Logout runs before the password login starts. The cseed argument is forwarded unchanged.
        ensureLoggedIn();

        EmailLoginManager.getInstance().loginWithPassword(email, password, cseed, callback);
    }



    /**
     * 获取邮件验证码
     *
     * @param email    邮箱
     * @param callback 回调
     */
    public void getVerifyCodeWithEmail(@NonNull String email, SessionListCallback callback) {
        EmailLoginManager.getInstance().getVerifyCodeWithEmail(email, callback);
    }

    /**
     * 获取手机验证码
     *
     * @param areaCode 收取验证码地区
     * @param phoneNum 手机号码
     * @param complete 回调
     */
    public void getVerifyCodeWithPhone(@NonNull String areaCode, @NonNull String phoneNum, final RemoveBindingCallback complete) {
        PhoneAccountManager.getInstance().getVerifyCodeWithPhone(areaCode, phoneNum, complete);
    }

    /**
     * 会话检查
     *
     * @param complete 回调
     */
    public void sessionCheck(final SessionModelCallback complete) {
        // init passes a listener that ignores the result. Other callers get the outcome through
        // their own callback.
        PhoneAccountManager.getInstance().sessionCheck(complete);
    }


    /**
     * 获取登录结果
     *
     * @param callback 回调
     */
    public void fetchLoginResult(LoginJsonCallback callback) {
        // 检测登录状态
        if (!isLoggedIn()) {
            // Fails synchronously with -10034 and sends no request when nobody is logged in. The
            // callback then runs on the caller's thread.
            callback.onFailure(new ErrorInfo(-10034, ErrorMessages.notLoggedInMessage()));
            return;
        }

        // The uid is read at call time and passed along with the callback.
        UserSessionManager.getInstance().fetchLoginResult(getUid(), callback);
    }

    /**
     * 更新用户模型缓存
     *
     * @param bundle   b
     * @param listener 监听
     */
    public void updateUserModelCache(@NonNull JsonElement bundle,
                                     @Nullable LoginListener listener) {
        UserSessionManager.getInstance().updateUserModelCache(bundle, listener);
    }

    /**
     * 更新部分账号信息
     *
     * @param bundle   bundle
     * @param listener 监听
     */
    public void updatePartialProfile(String bundle, BindListener listener) {
        UserSessionManager.getInstance().updatePartialProfile(bundle, listener);
    }

    /**
     * 清理会话数据
     */
    public void clearSession() {
        UserSessionManager.getInstance().clearUserDataAndAtom();
    }

    public void requestCode(int type, BindJsonCallback callback) {
        ensureLoggedIn();
        CodeRequestManager.getInstance().requestCode(type, callback);
    }

    /**
     * 获取手机号登录验证码
     *
     * @param areaCode 地区号码
     * @param phoneNum 手机号码
     * @param complete 登录回调
     */
    public void getPhoneLoginCode(String areaCode, String phoneNum, RemoveBindingCallback complete) {
        PhoneAccountManager.getInstance().getPhoneLoginCode(areaCode, phoneNum, complete);
    }

    /**
     * 获取绑定验证码
     *
     * @param areaCode 地区号码
     * @param phoneNum 手机号码
     * @param complete 登录回调
     */
    public void getPhoneBindCode(String areaCode, String phoneNum, EmailVerifyCallback complete) {
        PhoneAccountManager.getInstance().getPhoneBindCode(areaCode, phoneNum, complete);
    }

    /**
     * 换绑 re-bind 校验旧手机号码
     * <p>
     * get old phone number code
     * <p>
     * 获取旧手机号码验证码
     *
     * @param areaCode 地区号码
     * @param phoneNum 手机号码
     * @param complete 登录回调
     */
    public void getOldPhoneReBindCode(String areaCode, String phoneNum, SmsCallback complete) {
        // Like the other bind and rebind calls below, this reads the uid at call time and does no
        // login check first, unlike fetchLoginResult.
        long uid = UserSessionManager.getInstance().getUid();
        PhoneAccountManager.getInstance().getOldPhoneReBindCode(areaCode, phoneNum, uid, complete);
    }

    /**
     * 换绑 re-bind 校验新手机号码
     * <p>
     * get new phone number code
     * <p>
     * 获取新手机号码验证码
     *
     * @param areaCode 地区号码
     * @param phoneNum 手机号码
     * @param useType  类型
     * @param emailCode 邮箱验证码
     * @param complete 登录回调
     */
    public void getNewPhoneReBindCode(String areaCode, String phoneNum, int useType, String emailCode, LoginStatusCallback complete) {
        // Same uid lookup as getOldPhoneReBindCode. useType and emailCode are forwarded unchanged.
        long uid = UserSessionManager.getInstance().getUid();
        PhoneAccountManager.getInstance().getNewPhoneReBindCode(areaCode, phoneNum, uid, useType, emailCode, complete);
    }

    /**
     * 绑定手机号
     *
     * @param areaCode 区号
     * @param phoneNum 手机号码
     * @param checkNum 验证码
     * @param callback 回调
     */
    public void phoneBind(String areaCode, String phoneNum, String checkNum, final UnbindCallback callback) {
        // The uid is taken from the current session at call time.
        long uid = UserSessionManager.getInstance().getUid();
        PhoneAccountManager.getInstance().phoneBind(areaCode, phoneNum, checkNum, uid, callback);
    }

    /**
     * 更换绑定手机号-验证旧手机号
     *
     * @param areaCode 区号
     * @param phoneNum 手机号码
     * @param checkNum 验证码
     * @param callback 回调
     */
    public void phoneReBindOldCheck(String areaCode, String phoneNum, String checkNum, ResetCallback callback) {
        // The uid is taken from the current session at call time.
        long uid = UserSessionManager.getInstance().getUid();
        PhoneAccountManager.getInstance().phoneReBindOldCheck(areaCode, phoneNum, checkNum, uid, callback);
    }

    /**
     * 更换绑定手机号-验证新手机号
     *
     * @param areaCode 区号
     * @param phoneNum 手机号码
     * @param checkNum 验证码
     * @param callback 回调
     */
    public void phoneReBindNewCheck(String areaCode, String phoneNum, String checkNum, PasswordCallback callback) {
        // The uid is taken from the current session at call time.
        long uid = UserSessionManager.getInstance().getUid();
        PhoneAccountManager.getInstance().phoneReBindNewCheck(areaCode, phoneNum, checkNum, uid, callback);
    }

    /**
     * 注销登录
     *
     * @param complete 回调
     */
    public void logoff(LoginEventListener complete) {
        PhoneAccountManager.getInstance().logoff(complete);
    }

    public void loginByThirdparty(BindJsonCallback complete, final String type, final String openId, final String token, final String nickname, final String gender, final String avatar) {
        // Logout runs first, as in the other third-party logins except loginByPlatform.
        ensureLoggedIn();
        LoginManager.getInstance().loginByThirdparty(complete, type, openId, token, nickname, gender, avatar);

    }

    /**
     * 第三方平台登录
     *
     * @param loginInfo 第三方平台登录信息
     * @param complete  回调
     */
    public void loginByPlatform(SocialLoginInfo loginInfo, BindJsonCallback complete) {
        // Unlike the other login entry points here, no logout runs first, so any current session
        // stays in place when this call starts.
        LoginManager.getInstance().loginByPlatform(loginInfo, complete);
    }

    /**
     * 使用访问令牌登录
     *
     * @param complete 回调
     * @param accessToken 三方平台token
     */
    public void loginByJiguang(BindJsonCallback complete, String accessToken) {
        // Logout runs before the access token login starts.
        ensureLoggedIn();
        LoginManager.getInstance().loginByJiguang(complete, accessToken);
    }

    /**
     * @param complete 回调
     * @param accessToken 第一个参数
     * @param uid       第二个参数
     */
    public void loginByFenronia(BindJsonCallback complete, String accessToken, String uid) {
        // Logout runs first. accessToken and uid are forwarded in the same order.
        ensureLoggedIn();
        LoginManager.getInstance().loginByFenronia(complete, accessToken, uid);
    }

    /**
     * 第三方登录
     */
    public void loginByMob(String type, String name, String token, BindJsonCallback complete) {
        // Logout runs before the login starts.
        ensureLoggedIn();
        LoginManager.getInstance().loginByMob(type, name, token, complete);
    }

    /**
     * No logout here, so the current session stays in place.
     */
    public void bindByThirdParty(ThirdPartyLoginInfo loginInfo, EmailCallback complete) {
        LoginManager.getInstance().bindByThirdParty(loginInfo, complete);
    }

    /**
     * No logout here, so the current session stays in place.
     */
    public void bindByOneClick(OneKeyLoginInfo loginInfo, EmailCallback complete) {
        LoginManager.getInstance().bindByOneClick(loginInfo, complete);
    }

    public void checkUnbind(String mobilePhone, UnbindResponseCallback complete) {
        LoginManager.getInstance().checkUnbind(mobilePhone, complete);
    }




    /**
     * 获取邮箱验证码
     * @param key 邮箱
     * @param callback 回调
     */
    public void getEmailLoginCode(String key, SessionListCallback callback) {
        // Wraps the SessionListCallback in the ChangeCallback the manager expects. Three
        // getEmailLoginCode overloads differ only in callback type, so a bare null callback does
        // not compile.
        EmailLoginManager.getInstance().getEmailLoginCode(key, new SessionListCallbackAdapter(this, callback));
    }

    /**
     * 设置密码
     * @param email 邮箱
     * @param password 密码
     * @param callback 回调
     */
    public void setPasswordWithEmail(@NonNull String email, @NonNull String password, BindInfoCallback callback) {
        EmailLoginManager.getInstance().setPasswordWithEmail(email, password, callback);
    }

    /**
     * 设置密码
     * @param uid uid
     * @param uniqueMark uniqueMark
     * @param password 密码
     * @param callback 回调
     */
    public void setPasswordWithUid(@NonNull String uid, @NonNull String uniqueMark, @NonNull String password, ChangePasswordCallback callback) {
        LoginService.getInstance().setPasswordWithUid(uid, uniqueMark, password, callback);
    }

    public void setPassword(@NonNull String email, @NonNull String password, @NonNull BindJsonCallback callback) {
        ensureLoggedIn();
        LoginService.getInstance().setPassword(email, password, callback);
    }

    public void checkEmail(@NonNull String email, String code, @NonNull BooleanCallback callback) {
        EmailLoginManager.getInstance().checkEmail(email, code, callback);
    }

    public void verifyEmailCode(@NonNull String email, @NonNull String code, @NonNull MemberCallback callback) {
        EmailLoginManager.getInstance().verifyEmailCode(email, code, callback);
    }

    /**
     * 校验手机号码信息
     * @param areaCode 地区代码
     * @param phone 手机号码
     * @param code 验证码
     * @param callback 回调
     */
    public void checkPhoneInfo(@NonNull String areaCode, @NonNull String phone, String code, @NonNull BindingCheckCallback callback) {
        PhoneAccountManager.getInstance().checkPhoneInfo(areaCode, phone, code, callback);
    }

    /**
     * 手机号与验证码登陆
     * @param areaCode 地区代码
     * @param phone 手机号码
     * @param code 验证码
     * @param callback 回调
     */
    public void phoneLoginWithCode(@NonNull String areaCode,
                                         @NonNull String phone,
                                         @NonNull String code,
                                         String verifyToken,
                                         BindJsonCallback callback) {
        ensureLoggedIn();
        PhoneAccountManager.getInstance().phoneLoginWithCode(areaCode, phone, code, verifyToken, callback);
    }

    /**
     * 校验手机验证码
     * @param areaCode 地区代码
     * @param phone 手机号码
     * @param code 验证码
     * @param callback 回调
     */
    public void verifyPhoneCodeWithPhone(@NonNull String areaCode,
                                          @NonNull String phone,
                                          @NonNull String code,
                                          @NonNull VerifyCallback callback) {
        PhoneAccountManager.getInstance().verifyPhoneCodeWithPhone(areaCode, phone, code, callback);
    }

    /**
     * 设置手机号密码
     * @param areaCode 地区代码
     * @param phone 手机号
     * @param password 密码
     * @param callback 回调
     */
    public void setPasswordWithPhone(@NonNull String areaCode,
                                     @NonNull String phone,
                                     @NonNull String password,
                                     SendCodeCallback callback) {
        PhoneAccountManager.getInstance().setPasswordWithPhone(areaCode, phone, password, callback);
    }


    /**
     * 邮箱登录请求验证码
     *
     * @param email 邮箱
     * @param complete 回调
     */
    public void getEmailLoginCode(String email, final SessionCallback complete) {
        // Same wrapping as the SessionListCallback overload, here for a SessionCallback.
        EmailLoginManager.getInstance().getEmailLoginCode(email, new SessionCallbackAdapter(this, complete));
    }

    /**
     * 邮箱与验证码请求
     *
     * @param email 邮箱
     * @param code  验证码
     * @param callback 回调
     */
    public void bindByThirdParty(String email, String code, final AccountCallback callback) {
        EmailLoginManager.getInstance().bindByThirdParty(email, code, callback);
    }

    /**
     * 校验邮箱是否可以解绑
     * @param complete 回调
     */
    public void checkUnbindEmail(final UnbindResponseCallback complete) {
        // The manager always receives the fixed string "email"; callers cannot choose another
        // value.
        EmailLoginManager.getInstance().checkUnbindEmail("email", complete);
    }

    /**
     * 邮箱登录请求验证码
     *
     * @param areaCode 地区号码
     * @param complete 回调
     */
    public void getEmailLoginCode(String areaCode, final ApiCallback complete) {
        // The argument named areaCode is passed where the other overloads pass the email.
        EmailLoginManager.getInstance().getEmailLoginCode(areaCode, new ApiCallbackAdapter(this, complete));
    }

    /**
     * 第三方解绑
     *
     * @param email 邮箱
     * @param code 验证码
     * @param complete 回调
     */
    public void unbindByThirdParty(String email, String code, ProfileListener complete) {
        EmailLoginManager.getInstance().unbindByThirdParty(email, code, complete);
    }
}
