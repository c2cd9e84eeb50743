package app.verify.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.account.api.UserSessionManager;
import app.user.UserProfileModel;
import app.user.listener.ExtendedProfileListener;
import app.user.model.NvwaUserModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import common.json.JsonUtil;

import java.util.Map;

import tech.fenmeria.user.NvwaUserProfile;

import user.sdk.model.BindListener;
import user.sdk.model.ListCallback;
import user.sdk.model.callback.LoginEventListener;
import user.sdk.model.LoginListener;
import user.sdk.model.LoginUserModel;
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
import user.sdk.model.callback.LoginStatusCallback;
import user.sdk.model.callback.LoginUserCallback;
import user.sdk.model.callback.LogoutCallback;
import user.sdk.model.callback.MemberCallback;
import user.sdk.model.callback.PasswordCallback;
import user.sdk.model.callback.ProfileListener;
import user.sdk.model.callback.ProfileLoadCallback;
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
import user.sdk.model.UserModelCallback;
import user.sdk.model.callback.VerifyCallback;

/**
 * Facade that forwards every account call to the UserSdk singleton. Typed callbacks are wrapped in
 * adapters so results come back as T. It also caches the last profile pushed through
 * onProfileChanged in model.
 */
public abstract class BaseVerifyFacade<T extends LoginUserModel<? extends NvwaUserProfile>> implements UserSdkApi<T>, ProfileCallback {

    /**
     * Target class for every Gson conversion in parseModel. It must be a concrete class Gson can
     * build, because T is erased at runtime.
     */
    @NonNull
    public abstract Class<T> modelClass();

    /**
     * Cached profile, replaced as a whole on each onProfileChanged. It is null until the first
     * push, and again after a null or JsonNull push. While it is null, getUser parses the SDK
     * profile instead.
     */
    public T model;

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void init(Context context) {
        // The SDK is initialised before the session manager loads the profile. This facade is
        // handed over as the object whose onProfileChanged fills model.
        UserSdk.getInstance().init(context);

        UserSessionManager.getInstance().loadProfileModel(this);
    }

    @Override
    public void bindPhone(String phoneCode, String phone, String ticket, BindPhoneCallback<T> callback) {
        UserSdk.getInstance().bindPhone(phoneCode, phone, ticket, new BindPhoneCallbackAdapter<>(this, callback));
    }

    @Override
    public void refresh() {
        UserSdk.getInstance().refreshSession();
    }

    @Override
    public void sendSms(String phoneCode, String phone, SmsCallback callback) {
        UserSdk.getInstance().sendSms(phoneCode, phone, callback);
    }

    @Override
    public void addLoginListener(LoginEventListener listener) {
        UserSdk.getInstance().addLoginListener(listener);
    }

    @Override
    public void fetchList(ListCallback<T> callback) {
        UserSdk.getInstance().fetchList(new ListCallbackAdapter<>(this, callback));
    }

    @Override
    public void checkLoginStatus(String openKey, String openId, int accountType, String token, LoginStatusCallback callback) {
        UserSdk.getInstance().checkLoginStatus(openKey, openId, accountType, token, callback);
    }

    @Override
    public void getUserList(int accountType, UserListCallback<T> callback) {
        UserSdk.getInstance().getUserList(accountType, new UserListCallbackAdapter<>(this, callback));
    }

    @Override
    public void bindPhoneWithCode(@NonNull String phoneCode, @NonNull String phone, @NonNull String code, String invitationCode, BindPhoneCallback<T> callback) {
        UserSdk.getInstance().bindPhoneWithCode(phoneCode, phone, code, invitationCode, new BindPhoneWithCodeCallbackAdapter<>(this, callback));
    }

    @Override
    public void loginUser(String openKey, String openId, LoginUserCallback<T> callback) {
        UserSdk.getInstance().loginUser(openKey, openId, new LoginUserCallbackAdapter<>(this, callback));
    }

    @Override
    public void loginWithUser(@NonNull String tdToken, @NonNull String sign, String invitationCode, LoginUserCallback<T> callback) {
        UserSdk.getInstance().loginWithUser(tdToken, sign, invitationCode, new LoginWithUserCallbackAdapter<>(this, callback));
    }

    @Override
    public void resetPasswordByCode(@NonNull String email, @NonNull String code, ResetPasswordCallback<T> callback) {
        UserSdk.getInstance().resetPasswordByCode(email, code, new ResetPasswordCallbackAdapter<>(this, callback));
    }

    @Override
    public void loadProfile(ProfileLoadCallback<T> callback, String sessionToken, String appToken) {
        UserSdk.getInstance().loadProfile(new ProfileLoadCallbackAdapter<>(this, callback), sessionToken, appToken);
    }

    @Override
    public void loadProfile(ProfileLoadCallback<T> callback, String token) {
        UserSdk.getInstance().loadProfile(new TokenProfileLoadCallbackAdapter<>(this, callback), token);
    }

    @Override
    public void loadProfileFull(ProfileLoadCallback<T> callback, String pid, String fbReg, String fbName, String userPwd, String prevPwd, String logUID) {
    }

    @Override
    public void login(Activity activity, LoginCallback<T> callback) {
    }

    @Override
    public boolean isOnline() {
        return UserSdk.getInstance().isLoggedIn();
    }

    @Override
    public T getUser() {
        // The field is read once into a local so a concurrent onProfileChanged cannot swap it
        // between the null check and the return.
        T model = this.model;
        if (model != null) {
            return model;
        }

        // With no cached model, the SDK profile is parsed on every call and the result is not
        // stored. Repeated calls return separate instances, or null when the SDK has no profile.
        return parseModel(UserSdk.getInstance().getProfile(), modelClass());
    }

    @Override
    public String getToken() {
        return UserSdk.getInstance().getOpenId();
    }

    @Override
    public boolean hasLogin() {
        return UserSdk.getInstance().isVerified();
    }

    @Override
    public boolean isActive() {
        return UserSdk.getInstance().isActive();
    }

    @Override
    public void logout() {

        UserSdk.getInstance().logout();
    }

    @Override
    public void restore(Bundle bundle, RestoreCallback callback) {
    }

    @Override
    public void restoreWith(Bundle bundle, RestoreWithCallback<T> callback) {
    }

    @Override
    public void restore(String restoreCode, String appCode, RestoreCallback callback) {
    }

    @Override
    public void restoreWith(String appCode, RestoreWithCallback<T> callback) {
    }

    @Override
    public void removeBinding(String code, String openId, RemoveBindingCallback callback) {
        UserSdk.getInstance().removeBinding(code, openId, callback);
    }

    @Override
    public void addListener(UserModelCallback listener) {
        UserSdk.getInstance().addListener(listener);
    }

    @Override
    public String getOpenId() {
        return UserSdk.getInstance().getSessionToken();
    }

    @Override
    public long getUid() {
        return UserSdk.getInstance().getUid();
    }

    @Override
    public void addExtendedListener(@NonNull ExtendedProfileListener listener) {
        UserSdk.getInstance().addExtendedListener(listener);
    }

    @Override
    public void removeExtendedListener(@NonNull ExtendedProfileListener listener) {
        UserSdk.getInstance().removeExtendedListener(listener);
    }

    @Override
    public void querySessions(@NonNull String appCode, SessionListCallback callback) {
        UserSdk.getInstance().querySessions(appCode, callback);
    }

    @Override
    public void verifyEmail(String email, String session, EmailVerifyCallback callback) {
        UserSdk.getInstance().verifyEmail(email, session, callback);
    }

    @Override
    public void verifyPassword(String phoneCode, String phone, String password, PasswordCallback callback) {
        UserSdk.getInstance().verifyPassword(phoneCode, phone, password, callback);
    }

    @Override
    public void ensureLoggedIn() {
        UserSdk.getInstance().ensureLoggedIn();
    }

    @Override
    public void checkBoolean(@NonNull String orderNo, @NonNull String nonce, @NonNull BooleanCallback callback) {
        UserSdk.getInstance().checkBoolean(orderNo, nonce, callback);
    }

    @Override
    public void getSessions(String appKey, SessionListCallback callback) {
        UserSdk.getInstance().getSessions(appKey, callback);
    }

    @Override
    public void unbind(String code, String openId, String openKey, UnbindCallback callback) {
        UserSdk.getInstance().unbind(code, openId, openKey, callback);
    }

    @Override
    public void resetPassword(String phoneCode, String phone, String newPassword, ResetCallback callback) {
        UserSdk.getInstance().resetPassword(phoneCode, phone, newPassword, callback);
    }

    @Override
    public void exit(ExitCallback callback) {
    }

    @Override
    public void logoutWithCallback(LogoutCallback callback) {
    }

    @Override
    public void bind(String thirdParty, BindListener listener) {

        UserSdk.getInstance().bind(thirdParty, listener);
    }

    @Override
    public void bind(Map<String, Object> infoMap, BindListener listener) {
        // The map is sent to the SDK as JSON text through the same bind call the string overload
        // uses. For example, a map of k to 1 arrives as {"k":1}.
        String json = JsonUtil.getGson().toJson(infoMap);

        UserSdk.getInstance().bind(json, listener);
    }

    @Override
    public void checkBinding(@NonNull String token, @NonNull String orderNo, String openId, @NonNull BindingCheckCallback callback) {
        UserSdk.getInstance().checkBinding(token, orderNo, openId, callback);
    }

    @Override
    public void login(@NonNull T model, @Nullable LoginListener listener) {
        // The raw JSON kept in originUserModel is preferred, so fields the model class does not
        // declare still reach the SDK. Other model types are re-serialised from their declared
        // fields only.
        String json;
        if (model instanceof NvwaUserModel) {
            json = ((NvwaUserModel)model).originUserModel;
        } else if (model instanceof UserProfileModel) {
            json = ((UserProfileModel)model).originUserModel;
        } else {
            json = JsonUtil.getGson().toJson(model);
        }

        // If originUserModel is null, Gson returns null for a null string, and the SDK login
        // receives null.
        JsonElement jsonElement = JsonUtil.getGson().fromJson(json, JsonElement.class);

        UserSdk.getInstance().login(jsonElement, listener);
    }

    @Override
    public void sendCode(@NonNull String pid, @NonNull String orderNo, @NonNull String code, SendCodeCallback callback) {
        UserSdk.getInstance().sendCode(pid, orderNo, code, callback);
    }

    @Override
    public void changePassword(@NonNull String phoneCode, @NonNull String phone, @NonNull String oldPwd, ChangePasswordCallback callback) {
        UserSdk.getInstance().changePassword(phoneCode, phone, oldPwd, callback);
    }

    @Override
    public void getMember(@NonNull String openintId, @NonNull String openKey, MemberCallback callback) {
        UserSdk.getInstance().getMember(openintId, openKey, callback);
    }

    @Override
    public void getSession(@NonNull String openintId, @NonNull SessionCallback callback) {
        UserSdk.getInstance().getSession(openintId, callback);
    }

    @Override
    public void getAccount(@NonNull String sn, String number, @NonNull AccountCallback callback) {
        UserSdk.getInstance().getAccount(sn, number, callback);
    }

    @Override
    public void callApi(@NonNull String apiPath, @NonNull ApiCallback callback) {
        UserSdk.getInstance().callApi(apiPath, callback);
    }

    @Override
    public void getBindInfo(@NonNull String channel, @NonNull String openId, @NonNull BindInfoCallback callback) {
        UserSdk.getInstance().getBindInfo(channel, openId, callback);
    }

    @Override
    public void fetchProfile(@NonNull String sessionId, @NonNull String openId, @NonNull ProfileListener callback) {
        UserSdk.getInstance().fetchProfile(sessionId, openId, callback);
    }

    @Override
    public void unbindResponse(@NonNull UnbindResponseCallback listener) {
        UserSdk.getInstance().unbindResponse(listener);
    }

    @Override
    public void removeBindingWithCallback(@NonNull String channel, @NonNull String openId, RemoveBindingCallback callback) {
        UserSdk.getInstance().removeBindingWithCallback(channel, openId, callback);
    }

    /**
     * Converts an SDK profile element into T. A null or JsonNull element gives null without
     * calling Gson.
     */
    private T parseModel(JsonElement element, Class<T> tClass) {
        if (element == null || element.isJsonNull()) {
            return null;
        }

        // JSON whose shape does not match tClass throws here, and the exception reaches getUser or
        // onProfileChanged.
        T out = JsonUtil.getGson().fromJson(element.toString(), tClass);
        // The unmodified source JSON is kept so login(T, ...) can send it back without losing
        // unknown fields. The two checks are independent, so an object of both types gets both
        // fields set.
        if (out instanceof NvwaUserModel) {
            ((NvwaUserModel)out).originUserModel = JsonUtil.getGson().toJson(element);
        }

        if (out instanceof UserProfileModel) {
            ((UserProfileModel)out).originUserModel = JsonUtil.getGson().toJson(element);
        }

        return out;
    }

    @Override
    public void verify(@NonNull String pid, @NonNull String orderNo, @NonNull String code, @NonNull VerifyCallback callback) {

        UserSdk.getInstance().verify(pid, orderNo, code, callback);
    }

    @Override
    public void onProfileChanged(JsonElement element) {
        // Every push replaces the cache, even with null, which makes getUser parse from the SDK
        // again.
        model = parseModel(element, modelClass());
    }

    @Deprecated
    public boolean isLegacy() {
        return true;
    }
}
