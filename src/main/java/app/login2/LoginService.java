/*
 * Single shared Task that drives password login and uid-based password setting through AccountApi.
 * setPassword checks the email and password, encrypts both, signals a refresh on the listener hub
 * and hands off to loginByPassword. loginByPassword sends the request and records a LoginEvent for
 * every response. Only successful responses reach the main-thread subscriber, whose non-null
 * payload goes to handleLoginResult. handleLoginResult stores the session and fetches the login
 * result through a LoginCallbackRelay. setPasswordWithUid sends its own request and maps the
 * result or error onto a ChangePasswordCallback.
 */
package app.login2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import app.account.api.AccountApi;
import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.log.Logger2;
import app.login.callback.BindJsonCallback;
import app.tracker.TrackerManager;
import app.tracker.event.LoginEvent;
import app.user.error.ErrorMessages;
import app.user.request.CheckRequest;
import app.util.CryptoUtils;
import rx.android.schedulers.AndroidSchedulers;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.Task;
import user.sdk.model.callback.ChangePasswordCallback;

public class LoginService extends Task {

    /**
     * Created eagerly when the class loads; getInstance returns this field.
     */
    public static LoginService instance = new LoginService();

    public static LoginService getInstance() {
        return instance;
    }

    /**
     * 校验邮箱和密码是否为空，加密后通过密码登录
     *
     * @param email    邮箱
     * @param inputPwd 输入的密码
     */
    public void setPassword(@NonNull String email,
                            @NonNull String inputPwd,
                            @NonNull BindJsonCallback callback) {
        // An empty email fails at once with -10035, before any encryption or network call.
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10035,
                    ErrorMessages.invalidEmailMessage()));
            return;
        }
        if (TextUtils.isEmpty(inputPwd)) {
            callback.onFailure(new ErrorInfo(-10042,
                    ErrorMessages.emptyPasswordMessage()));
            return;
        }
        // Both values are encrypted here; loginByPassword sends them as given, under the "uid"
        // type.
        String encryptedEmail = CryptoUtils.encrypt(email);
        String encryptedPwd = CryptoUtils.encryptPassword(inputPwd);
        // The refresh is signalled before the request starts, so it happens even if the login
        // later fails.
        LoginListenerHub.getInstance().onRefresh();
        loginByPassword(encryptedEmail, encryptedPwd, null, callback);
    }

    /**
     * 根据uid设置密码，这里仅检测uid和password是否为空，其余交由中台检测。
     *
     * @param uid           用户uid
     * @param inputPassword 输入的密码
     * @param callback      回调
     */
    public void setPasswordWithUid(@NonNull String uid,
                                   String uniqueMark,
                                   @NonNull String inputPassword,
                                   ChangePasswordCallback callback) {
        // An empty uid reuses the email error code -10035 and its message.
        if (TextUtils.isEmpty(uid)) {
            callback.onFailure(new ErrorInfo(-10035,
                    ErrorMessages.invalidEmailMessage()));
            return;
        }
        if (TextUtils.isEmpty(inputPassword)) {
            callback.onFailure(new ErrorInfo(-10042,
                    ErrorMessages.emptyPasswordMessage()));
            return;
        }
        // Uid and password are encrypted the same way as in setPassword, and the result is
        // observed on the Android main thread.
        AccountApi.setPassword("uid",
                CryptoUtils.encrypt(uid),
                uniqueMark,
                CryptoUtils.encryptPassword(inputPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success needs both the success flag and non-null data; a success with null
                    // data is reported with the server's code and message.
                    if (result.isSuccess() && result.getData() != null) {
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        if (callback != null)
                            callback.onFailure(new ErrorInfo(result.getCode(), result.getErrorMessage()));
                        Logger2.warn(BaseUserSdk.TAG, "[setPasswordWithUid] netError, errorCode = %s errorMessage = %s", result.getCode(), result.getErrorMessage());
                    }
                }, throwable -> {
                    // Any error raised in the stream becomes the generic -10000.
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }
                    Logger2.warn(BaseUserSdk.TAG, "[setPasswordWithUid] throwable Msg: " + throwable.toString());
                });
    }

    public void loginByPassword(String uid,String password,CheckRequest request,BindJsonCallback callback){
        // Start time for the duration recorded in LoginEvent.
        long now = System.currentTimeMillis();
        AccountApi.loginByPassword("uid",uid,password,null,request).doOnNext(response -> {
            // A failed response is reported as -10001 here, before filter drops it; the server's
            // own code reaches only the tracker.
            if (!response.isSuccess()){
                if (callback != null){
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                    }
                }
            }
        }).filter(response -> {
            // Every response is tracked, success or not; for example, a reply arriving 320 ms
            // after the start records duration "320".
            LoginEvent event = new LoginEvent();
            event.login_type = "16";
            event.duration = (System.currentTimeMillis() - now) + "";
            if (response.getMeta() != null) {
                event.trace_id = response.getMeta().traceId;
            }
            event.err_code = response.getCode() + "";
            event.err_msg = response.getErrorMessage();
            TrackerManager.getInstance().trackAnnotated(event);

            // Only successful responses pass on to the subscriber.
            return response.isSuccess();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginDataResult -> {
                    // A successful response with null data still counts as a failure, -10001.
                    if (loginDataResult.getData() == null) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                        }
                        Logger2.warn(BaseUserSdk.TAG, "[loginByPassword] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        handleLoginResult(loginDataResult.getData(), callback);
                        Logger2.info(BaseUserSdk.TAG, "[loginByPassword] success");
                    }
                }, throwable -> {
                    // Errors thrown anywhere upstream, including in the doOnNext or filter
                    // lambdas, arrive here and are reported as -10000.
                    throwable.printStackTrace();
                    if(callback != null) callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    Logger2.warn(BaseUserSdk.TAG, "[loginByPassword] throwable Msg:" + throwable.getMessage());
                });
    }


    /**
     * 执行登录完成后的动作，
     *
     * @param loginData 登陆后的用户信息
     * @param callback  请求回调
     */
    private void handleLoginResult(@NonNull JsonElement loginData, BindJsonCallback callback) {
        // A JSON null payload stores no session and is reported to the callback as -10001.
        if (!loginData.isJsonNull()) {
            Logger2.info(BaseUserSdk.TAG, "[方法名称]:" + "loadProfileAfterLogin");
            // onLogin runs before fetchLoginResult, which receives the uid read back from the
            // session manager.
            UserSessionManager.getInstance().onLogin(loginData);
            // The relay forwards the outcome to callback; on failure it also clears the stored
            // user data.
            UserSessionManager.getInstance().fetchLoginResult(UserSessionManager.getInstance().getUid(), new LoginCallbackRelay(this, callback));

        } else if (callback != null) {
            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
        }
    }


    @Override
    public void run() {

    }
}
