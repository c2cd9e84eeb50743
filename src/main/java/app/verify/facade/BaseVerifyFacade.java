/*
 * Adapts the account SDK singleton, UserSdk.getInstance(), to the UserSdkApi<T> contract and keeps
 * a typed copy of the current user. Many calls forward their arguments and callback straight to
 * the SDK, while the login-style calls wrap the caller's callback in a new per-call object built
 * with this facade. init initialises the SDK and then registers the facade with
 * UserSessionManager, so that onProfileChanged receives profile JSON, turns it into a T with Gson
 * and stores it in model. getUser serves that cached model, parsing the SDK's own profile when
 * none is cached, and updateProfile turns a model back into JSON for the SDK's cache.
 */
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

import app.json.JsonUtil;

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
import user.sdk.model.SessionModelCallback;
import user.sdk.model.callback.VerifyCallback;

public abstract class BaseVerifyFacade<T extends LoginUserModel<? extends NvwaUserProfile>> implements UserSdkApi<T>, ProfileCallback {

    /**
     * Subclasses return the concrete class of T, which Gson needs as its parse target because the
     * type argument is erased at runtime; getUser and onProfileChanged both pass it to parseModel.
     */
    @NonNull
    public abstract Class<T> modelClass();

    /**
     * Cached user, null until onProfileChanged or setModel stores one; a null or JSON-null profile
     * resets it to null. It is public, so code outside this class can also replace it.
     */
    public T model;

    @Override
    public boolean initWithContext(Context context) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void init(Context context) {
        // The SDK is initialised before this facade is added as the session manager's profile
        // listener, the object whose onProfileChanged fills model.
        UserSdk.getInstance().init(context);

        UserSessionManager.getInstance().addProfileListener(this);
    }

    @Override
    public void bindPhone(String phoneCode, String phone, String checkNum, BindPhoneCallback<T> callback) {
        // Login-style calls like this one give the SDK a new wrapper holding this facade and the
        // caller's callback, not the callback itself; the wrapper class lives in this package, so
        // it can read and replace model through the static helpers at the end of this class.
        UserSdk.getInstance().phoneLogin(phoneCode, phone, checkNum, new PhoneLoginModelCallback(this, callback));
    }

    @Override
    public void refreshSession() {
        UserSdk.getInstance().refreshSession();
    }

    @Override
    public void getOldPhoneReBindCode(String phoneCode, String phone, SmsCallback callback) {
        // Calls that produce no user model, like this one, hand the caller's callback to the SDK
        // unchanged.
        UserSdk.getInstance().getOldPhoneReBindCode(phoneCode, phone, callback);
    }

    @Override
    public void logoff(LoginEventListener listener) {
        UserSdk.getInstance().logoff(listener);
    }

    @Override
    public void getList(ListCallback<T> callback) {
        UserSdk.getInstance().fetchLoginResult(new LoginResultModelCallback(this, callback));
    }

    @Override
    public void getNewPhoneReBindCode(String areaCode, String phoneNum, int useType, String emailCode, LoginStatusCallback callback) {
        UserSdk.getInstance().getNewPhoneReBindCode(areaCode, phoneNum, useType, emailCode, callback);
    }

    @Override
    public void requestUserList(int accountType, UserListCallback<T> callback) {
        UserSdk.getInstance().requestCode(accountType, new RequestCodeModelCallback(this, callback));
    }

    @Override
    public void bindPhone(@NonNull String phoneCode, @NonNull String phone, @NonNull String code, String invitationCode, BindPhoneCallback<T> callback) {
        UserSdk.getInstance().phoneLoginWithCode(phoneCode, phone, code, invitationCode, new PhoneCodeLoginModelCallback(this, callback));
    }

    @Override
    public void loginByPassword(String email, String code, LoginUserCallback<T> callback) {
        // The loginByPassword overloads are told apart only by argument count: two strings go to
        // the SDK's email-code login, three go to password login with cseed.
        UserSdk.getInstance().loginWithEmailCode(email, code, new EmailCodeLoginModelCallback(this, callback));
    }

    @Override
    public void loginByPassword(@NonNull String email, @NonNull String password, String cseed, LoginUserCallback<T> callback) {
        UserSdk.getInstance().loginWithPassword(email, password, cseed, new PasswordLoginModelCallback(this, callback));
    }

    @Override
    public void resetPassword(@NonNull String email, @NonNull String password, ResetPasswordCallback<T> callback) {
        UserSdk.getInstance().setPassword(email, password, new SetPasswordModelCallback(this, callback));
    }

    @Override
    public void getProfile(user.sdk.model.callback.ProfileCallback<T> callback, String accessToken, String uid) {
        UserSdk.getInstance().loginByFenronia(new FenroniaLoginModelCallback(this, callback), accessToken, uid);
    }

    @Override
    public void getProfile(user.sdk.model.callback.ProfileCallback<T> callback, String token) {
        UserSdk.getInstance().loginByJiguang(new JiguangLoginModelCallback(this, callback), token);
    }

    @Override
    public void getProfileLegacy(user.sdk.model.callback.ProfileCallback<T> callback, String pid, String fbReg, String fbName, String userPwd, String prevPwd) {
    }

    @Override
    public void loginWithActivity(Activity activity, LoginCallback<T> callback) {
    }

    @Override
    public boolean isLoggedIn() {
        return UserSdk.getInstance().isLoggedIn();
    }

    @Override
    public T getUser() {
        // Reading the field once into a local keeps the null check and the return on the same
        // reference even if model is reassigned in between.
        T model = this.model;
        if (model != null) {
            return model;
        }

        // The fallback is not stored in model, so every call made while model is null parses the
        // SDK's profile again; a null or JSON-null profile gives null.
        return parseModel(UserSdk.getInstance().getProfile(), modelClass());
    }

    @Override
    public String getToken() {
        return UserSdk.getInstance().getLoginSessionId();
    }

    @Override
    public boolean hasLogin() {
        return UserSdk.getInstance().isWeixinBound();
    }

    @Override
    public boolean isVerified() {
        return UserSdk.getInstance().isPhoneBound();
    }

    @Override
    public void clearSession() {

        UserSdk.getInstance().clearSession();
    }

    @Override
    public void restoreFromBundle(Bundle bundle, RestoreCallback callback) {
    }

    @Override
    public void restoreWithBundle(Bundle bundle, RestoreWithCallback<T> callback) {
    }

    @Override
    public void restore(String restoreCode, String appCode, RestoreCallback callback) {
    }

    @Override
    public void restoreWith(String appCode, RestoreWithCallback<T> callback) {
    }

    @Override
    public void getPhoneLoginCode(String areaCode, String phoneNum, RemoveBindingCallback callback) {
        UserSdk.getInstance().getPhoneLoginCode(areaCode, phoneNum, callback);
    }

    @Override
    public void sessionCheck(SessionModelCallback listener) {
        UserSdk.getInstance().sessionCheck(listener);
    }

    @Override
    public String getOpenId() {
        return UserSdk.getInstance().getPhoneUnionId();
    }

    @Override
    public long getUid() {
        return UserSdk.getInstance().getUid();
    }

    @Override
    public void addListener(@NonNull ExtendedProfileListener listener) {
        UserSdk.getInstance().addListener(listener);
    }

    @Override
    public void removeListener(@NonNull ExtendedProfileListener listener) {
        UserSdk.getInstance().removeListener(listener);
    }

    @Override
    public void getEmailLoginCode(@NonNull String email, SessionListCallback callback) {
        UserSdk.getInstance().getEmailLoginCode(email, callback);
    }

    @Override
    public void getPhoneBindCode(String areaCode, String phoneNum, EmailVerifyCallback callback) {
        UserSdk.getInstance().getPhoneBindCode(areaCode, phoneNum, callback);
    }

    @Override
    public void phoneReBindNewCheck(String phoneCode, String phone, String checkNum, PasswordCallback callback) {
        UserSdk.getInstance().phoneReBindNewCheck(phoneCode, phone, checkNum, callback);
    }

    @Override
    public void ensureLoggedIn() {
        UserSdk.getInstance().ensureLoggedIn();
    }

    @Override
    public void checkEmail(@NonNull String email, @NonNull String code, @NonNull BooleanCallback callback) {
        UserSdk.getInstance().checkEmail(email, code, callback);
    }

    @Override
    public void getVerifyCodeWithEmail(String email, SessionListCallback callback) {
        UserSdk.getInstance().getVerifyCodeWithEmail(email, callback);
    }

    @Override
    public void unbindPhone(String areaCode, String phoneNum, String checkNum, UnbindCallback callback) {
        UserSdk.getInstance().phoneBind(areaCode, phoneNum, checkNum, callback);
    }

    @Override
    public void resetPassword(String phoneCode, String phone, String checkNum, ResetCallback callback) {
        UserSdk.getInstance().phoneReBindOldCheck(phoneCode, phone, checkNum, callback);
    }

    @Override
    public void exit(ExitCallback callback) {
    }

    @Override
    public void logoutWith(LogoutCallback callback) {
    }

    @Override
    public void updatePartialProfile(String json, BindListener listener) {

        UserSdk.getInstance().updatePartialProfile(json, listener);
    }

    @Override
    public void updatePartialProfile(Map<String, Object> infoMap, BindListener listener) {
        // Serialised with the shared Gson instance, so a map reaches the SDK on the same path as a
        // caller-built JSON string.
        String json = JsonUtil.getGson().toJson(infoMap);

        UserSdk.getInstance().updatePartialProfile(json, listener);
    }

    @Override
    public void checkPhoneInfo(@NonNull String areaCode, @NonNull String phone, String code, @NonNull BindingCheckCallback callback) {
        UserSdk.getInstance().checkPhoneInfo(areaCode, phone, code, callback);
    }

    @Override
    public void updateProfile(@NonNull T model, @Nullable LoginListener listener) {
        String json;
        // For the two model types that keep their source JSON, that stored text is sent rather
        // than their typed fields, so a change made only to those fields reaches the SDK only if
        // originUserModel is updated too; any other type is serialised from its fields.
        if (model instanceof NvwaUserModel) {
            json = ((NvwaUserModel)model).originUserModel;
        } else if (model instanceof UserProfileModel) {
            json = ((UserProfileModel)model).originUserModel;
        } else {
            json = JsonUtil.getGson().toJson(model);
        }

        // The text is parsed back to a tree because the SDK cache takes a JsonElement; Gson
        // returns null for a null string, so a model whose originUserModel is null sends null to
        // the SDK.
        JsonElement jsonElement = JsonUtil.getGson().fromJson(json, JsonElement.class);

        UserSdk.getInstance().updateUserModelCache(jsonElement, listener);
    }

    @Override
    public void setPasswordWithPhone(@NonNull String areaCode, @NonNull String phone, @NonNull String password, SendCodeCallback callback) {
        UserSdk.getInstance().setPasswordWithPhone(areaCode, phone, password, callback);
    }

    @Override
    public void setPasswordWithUid(@NonNull String uid, @NonNull String uniqueMark, @NonNull String password, ChangePasswordCallback callback) {
        UserSdk.getInstance().setPasswordWithUid(uid, uniqueMark, password, callback);
    }

    @Override
    public void verifyEmailCode(@NonNull String email, @NonNull String code, MemberCallback callback) {
        UserSdk.getInstance().verifyEmailCode(email, code, callback);
    }

    @Override
    public void getEmailLoginCode(@NonNull String email, @NonNull SessionCallback callback) {
        UserSdk.getInstance().getEmailLoginCode(email, callback);
    }

    @Override
    public void bindByThirdParty(@NonNull String email, String code, @NonNull AccountCallback callback) {
        UserSdk.getInstance().bindByThirdParty(email, code, callback);
    }

    @Override
    public void fetchWithApi(@NonNull String apiPath, @NonNull ApiCallback callback) {
        // apiPath is passed to an SDK getEmailLoginCode overload that the compiler picks by the
        // ApiCallback argument type, apart from the overloads used with SessionListCallback and
        // SessionCallback.
        UserSdk.getInstance().getEmailLoginCode(apiPath, callback);
    }

    @Override
    public void setPasswordWithEmail(@NonNull String email, @NonNull String password, @NonNull BindInfoCallback callback) {
        UserSdk.getInstance().setPasswordWithEmail(email, password, callback);
    }

    @Override
    public void unbindByThirdParty(@NonNull String email, @NonNull String code, @NonNull ProfileListener callback) {
        UserSdk.getInstance().unbindByThirdParty(email, code, callback);
    }

    @Override
    public void checkUnbindEmail(@NonNull UnbindResponseCallback listener) {
        UserSdk.getInstance().checkUnbindEmail(listener);
    }

    @Override
    public void getVerifyCodeWithPhone(@NonNull String areaCode, @NonNull String phoneNum, RemoveBindingCallback callback) {
        UserSdk.getInstance().getVerifyCodeWithPhone(areaCode, phoneNum, callback);
    }

    /**
     * Shared by getUser, onProfileChanged and the static helper below; returns null for a missing
     * or JSON-null element, otherwise a new T built by Gson.
     */
    private T parseModel(JsonElement element, Class<T> tClass) {
        if (element == null || element.isJsonNull()) {
            return null;
        }

        // The element is printed to text and parsed again with the shared Gson, which skips any
        // JSON keys that T does not map.
        T out = JsonUtil.getGson().fromJson(element.toString(), tClass);
        // These model types keep the full source JSON, unmapped keys included, in originUserModel,
        // which updateProfile sends back instead of re-serialising the object.
        if (out instanceof NvwaUserModel) {
            ((NvwaUserModel)out).originUserModel = JsonUtil.getGson().toJson(element);
        }

        if (out instanceof UserProfileModel) {
            ((UserProfileModel)out).originUserModel = JsonUtil.getGson().toJson(element);
        }

        return out;
    }

    @Override
    public void verifyPhoneCodeWithPhone(@NonNull String areaCode, @NonNull String phone, @NonNull String code, @NonNull VerifyCallback callback) {

        UserSdk.getInstance().verifyPhoneCodeWithPhone(areaCode, phone, code, callback);
    }

    @Override
    public void onProfileChanged(JsonElement element) {
        // A null or JSON-null element clears model, which sends getUser back to parsing the SDK
        // profile.
        model = parseModel(element, modelClass());
    }

    @Deprecated
    public boolean isLegacy() {
        return true;
    }

    /**
     * Raw types let package code holding a facade of unknown T replace model; nothing checks the
     * value against modelClass(), so callers must pass a model of the facade's T, since getUser
     * returns model as T unchecked.
     */
    static void setModel(BaseVerifyFacade facade, LoginUserModel model) {
        facade.model = model;
    }

    static LoginUserModel getModel(BaseVerifyFacade facade) {
        return facade.model;
    }

    /**
     * Gives package code access to the private parseModel; the raw Class becomes the Gson target,
     * so passing a class other than the facade's T yields a model of that other class.
     */
    static LoginUserModel parseModel(BaseVerifyFacade facade, JsonElement element, Class modelClass) {
        return facade.parseModel(element, modelClass);
    }
}
