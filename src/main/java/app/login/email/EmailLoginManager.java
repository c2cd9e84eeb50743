/*
 * Runs the email account flows against AccountApi: sending login codes, logging in with a code or
 * a password, checking account status, sending and verifying password-reset codes, setting a
 * password, and binding, unbinding or checking an unbind. Most network methods share one Rx shape:
 * doOnNext hands a failed response to ErrorHandler with a listener built from this manager and the
 * original arguments, filter records a tracking event where one is built and drops failures, and
 * subscribe delivers successes on the Android main thread. State shared between calls lives in the
 * singleton: sourceCache keeps the request id of the last code sent and the account token, and
 * session keeps the request id and token used by the 645 code check. A code must therefore be sent
 * before the call that uses it, and verifyEmailCode must succeed before setPasswordWithEmail, or
 * an empty string is sent in its place.
 */
package app.login.email;

import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import user.sdk.model.callback.AccountCallback;
import user.sdk.model.callback.BooleanCallback;
import user.sdk.model.callback.ChangeCallback;
import user.sdk.model.callback.MemberCallback;
import user.sdk.model.callback.ProfileListener;
import user.sdk.model.callback.SessionListCallback;
import user.sdk.model.callback.BindInfoCallback;
import user.sdk.model.callback.UnbindResponseCallback;
import user.sdk.model.Task;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.UnbindResponse;
import login.model.ThirdPartyLoginInfo;
import net.gardanex.ErrorInfo;
import app.user.request.CheckRequest;
import app.user.request.CodeRequest;
import app.account.api.AccountApi;
import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.bind.UserDataSync;
import app.user.error.ErrorMessages;
import app.tracker.event.EmailCodeLoginEvent;
import app.tracker.event.LoginEvent;
import app.util.CryptoUtils;
import app.verify.result.ErrorHandler;
import app.verify.result.VerifyExtraInfo;
import app.verify.result.VerifyRequestInfo;
import app.network.core.ApiResponse;
import app.net.rx.model.RxResponse;
import app.log.Logger2;
import app.tracker.TrackerManager;

/**
 * Extends Task so that run() can act as a teardown hook that discards the cached request ids and
 * token.
 */
public class EmailLoginManager extends Task {
    /**
     * A single process-wide instance, so sourceCache and session are shared by every caller that
     * goes through getInstance().
     */
    public static EmailLoginManager INSTANCE = new EmailLoginManager();

    /**
     * Holds three keys. CODE_SOURCE_EMAIL_LOGIN is set by sendEmailCode and read by code login,
     * bind and unbind. CODE_SOURCE_EMAIL_VERIFY is set by fetchVerifyCode and read by
     * verifyEmailCode. ACCOUNT_TOKEN is set by verifyEmailCode or a login and read by
     * setPasswordWithEmail. A new value for a key replaces the old one.
     */
    public Map<String, String> sourceCache = new HashMap<>();

    /**
     * These constants are cache keys only; they are never sent to the server.
     */
    public final static String CODE_SOURCE_EMAIL_LOGIN = "code_source_email_login";
    public final static String CODE_SOURCE_EMAIL_VERIFY = "code_source_email_verify";
    public final static String ACCOUNT_TOKEN = "account_token";

    /**
     * requestId is written by sendEmailCode and by a 645 login failure, and requestToken only by a
     * 645 failure. loginWithPassword reads both to build its code_check request.
     */
    public final VerifyRequestInfo session = new VerifyRequestInfo();

    public static EmailLoginManager getInstance() {
        return EmailLoginManager.INSTANCE;
    }

    /**
     * 发送登录邮件验证码，邮箱接受邮件
     *
     * @param email    邮箱
     * @param callback ChangeCallback
     */
    public void getEmailLoginCode(@NonNull String email, final ChangeCallback callback) {
        Logger2.info(BaseUserSdk.TAG, "[getEmailLoginCode] start, email = " + email);
        // An empty or null address fails at once with -10040, and no request is sent.
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        }

        // The address is encrypted before it leaves this class; the captcha and ticket fields
        // start out null and are only passed through here.
        sendEmailCode(CryptoUtils.encryptAccount(email), null, null, null, callback);
    }

    /**
     * Expects an email that is already encrypted; captchaData, captchaSign and the ticket are
     * forwarded unchanged to AccountApi.sendEmailCode.
     */
    void sendEmailCode(final String email, String captchaData, String captchaSign, String noUseEmailCheckTicket, final ChangeCallback callback) {
        // Captured before the request so the tracking event can report the round-trip time.
        final long startTime = System.currentTimeMillis();

        AccountApi.sendEmailCode(email, captchaData, captchaSign, noUseEmailCheckTicket)
                .doOnNext(rxResponse -> {
                    // A failure goes to ErrorHandler only when a callback exists; with a null
                    // callback the failure is tracked, then dropped by the filter, so nothing
                    // reports it.
                    if (!rxResponse.isSuccess() && callback != null) {
                        Logger2.error(BaseUserSdk.TAG, "[sendEmailCode] 触发了防爆");
                        ErrorHandler.getInstance().handle(rxResponse, new SendEmailCodeListener(this, email, callback));
                    }
                })
                .filter(rxResponse -> {
                    // This filter has a side effect: it tracks every response, failed or not, and
                    // passes on only successes. Example: a start at 1000 ms and a reply at 1350 ms
                    // give duration "350".
                    EmailCodeLoginEvent emailCodeLoginEvent = new EmailCodeLoginEvent();
                    emailCodeLoginEvent.duration = System.currentTimeMillis() - startTime + "";
                    emailCodeLoginEvent.err_code = rxResponse.getCode() + "";
                    emailCodeLoginEvent.err_msg = rxResponse.getErrorMessage();
                    if (rxResponse.getMeta() != null) {
                        emailCodeLoginEvent.trace_id = rxResponse.getMeta().traceId;
                    }

                    TrackerManager.getInstance().trackAnnotated(emailCodeLoginEvent);
                    return rxResponse.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // The server reported success but sent no body, so this is reported as -10001
                    // and not as success.
                    if (apiResponse.getData() == null) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                        }

                        Logger2.error(BaseUserSdk.TAG, "[sendEmailCode] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        String requestId = apiResponse.getData().request_id;
                        // The same request id goes both to the cache and to the session, so code
                        // login, bind and unbind and the password code check all read the id of
                        // the latest send.
                        sourceCache.put(CODE_SOURCE_EMAIL_LOGIN, requestId);
                        session.requestId = requestId;
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        Logger2.info(BaseUserSdk.TAG, "[sendEmailCode] success");
                    }
                }, throwable -> {
                    // Reached for stream errors, such as a network failure or an exception in an
                    // earlier step, and not for server error codes. These are reported as -10000.
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }
                    Logger2.error(BaseUserSdk.TAG, "[sendEmailCode] throwable Msg:" + throwable.getMessage());
                });
    }

    /**
     * 使用邮箱和Email验证码登录
     *
     * @param callback BindJsonCallback
     * @param email    邮箱
     * @param code     验证码
     */
    public void loginWithEmailCode(@NonNull String email, @NonNull String code, final BindJsonCallback callback) {
        Logger2.info(BaseUserSdk.TAG, "[loginWithEmailCode] start, email = " + email);
        // Each check returns early, so an empty email is reported as -10040 even when the code is
        // also empty.
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        } else if (TextUtils.isEmpty(code)) {
            callback.onFailure(new ErrorInfo(-10041, ErrorMessages.invalidEmailCodeMessage()));
            return;
        }

        // Called only after both inputs pass validation, so rejected input never reaches the
        // listener hub.
        LoginListenerHub.getInstance().onRefresh();

        // Pairs the code with the request id of the last getEmailLoginCode; if none is cached, an
        // empty string is sent.
        loginByEmailCode(CryptoUtils.encryptAccount(email), code, getCachedValue(CODE_SOURCE_EMAIL_LOGIN), null, callback);
    }

    /**
     * Takes an already-encrypted email and the request id that the code was issued under.
     */
    void loginByEmailCode(final String email, @NonNull String code, String codeRequestId, String noUseEmailCheckTicket, final BindJsonCallback callback) {
        final long startTime = System.currentTimeMillis();
        AccountApi.loginByEmail(email, code, codeRequestId, noUseEmailCheckTicket)
                .doOnNext(rxResponse -> {
                    if (!rxResponse.isSuccess() && callback != null) {
                        Logger2.error(BaseUserSdk.TAG, "[loginWithEmailCode] 触发了风控");
                        // The listener receives the code and the request id as well, so a later
                        // step can reach the same login with the same values.
                        ErrorHandler.getInstance().handle(rxResponse, new LoginByEmailCodeListener(this, email, code, codeRequestId, callback));
                    }
                })
                .filter(rxResponse -> {
                    LoginEvent loginEvent = new LoginEvent();
                    // The login type is "9" for code login, while password login sends "10"; the
                    // two flows share LoginEvent and are told apart only by this field.
                    loginEvent.login_type = "9";
                    loginEvent.duration = System.currentTimeMillis() - startTime + "";
                    if (rxResponse.getMeta() != null) {
                        loginEvent.trace_id = rxResponse.getMeta().traceId;
                    }
                    loginEvent.err_code = rxResponse.getCode() + "";
                    loginEvent.err_msg = rxResponse.getErrorMessage();

                    TrackerManager.getInstance().trackAnnotated(loginEvent);
                    return rxResponse.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (apiResponse.getData() == null) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                        }

                        Logger2.error(BaseUserSdk.TAG, "[loginByEmailCode] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        // Success is not reported here; loadProfileAfterLogin finishes the login
                        // and the callback is reached through it.
                        loadProfileAfterLogin(apiResponse.getData(), callback);

                        Logger2.info(BaseUserSdk.TAG, "[loginByEmailCode] success");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }

                    Logger2.error(BaseUserSdk.TAG, "[loginByEmailCode] throwable Msg:" + throwable.getMessage());
                });
    }

    /**
     * 检查邮箱状态
     *
     * @param email    邮箱
     * @param callback BooleanCallback
     */
    public void checkEmail(@NonNull String email, String noUseEmailCheckTicket, @NonNull final BooleanCallback callback) {
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        } else if (TextUtils.isEmpty(noUseEmailCheckTicket)) {
            callback.onFailure(new ErrorInfo(-10043, ErrorMessages.invalidAccountTypeMessage()));
            return;
        }

        checkEmailInfo(CryptoUtils.encryptAccount(email), noUseEmailCheckTicket, null, callback);
    }

    void checkEmailInfo(final String account, String noUseEmailCheckTicket, CheckRequest checkRequest, @NonNull final BooleanCallback callback) {
        AccountApi.checkAccountStatus("email", account, null, noUseEmailCheckTicket, checkRequest)
                .doOnNext(rxResponse -> {
                    if (!rxResponse.isSuccess()) {
                        ErrorHandler.getInstance().handle(rxResponse, new CheckEmailInfoListener(this, account, noUseEmailCheckTicket, callback));
                    }
                })
                .filter(ApiResponse::isSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (apiResponse.getData() == null) {
                        callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                        Logger2.error(BaseUserSdk.TAG, "[checkEmailInfo] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        // Passes the server's check_type straight to the caller.
                        callback.onSuccess(apiResponse.getData().check_type);

                        Logger2.info(BaseUserSdk.TAG, "[checkEmailInfo] success");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));

                    Logger2.error(BaseUserSdk.TAG, "[checkEmailInfo] throwable Msg:" + throwable.getMessage());
                });
    }

    /**
     * 使用邮箱登录
     *
     * @param email    邮箱
     * @param password 密码
     */
    @RequiresApi(api = 19)
    public void loginWithPassword(@NonNull String email, @NonNull String password, String code, @NonNull final BindJsonCallback callback) {
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        } else if (TextUtils.isEmpty(password)) {
            callback.onFailure(new ErrorInfo(-10042, ErrorMessages.emptyPasswordMessage()));
            return;
        }

        // Both values are encrypted here, so loginByPassword and its error listeners receive only
        // the encrypted forms.
        email = CryptoUtils.encryptAccount(email);
        password = CryptoUtils.encryptPassword(password);

        LoginListenerHub.getInstance().onRefresh();

        // A non-empty code means this call answers an earlier 645 failure. Example: the first
        // login fails with 645 and handleLoginError saves requestId and requestToken; the caller
        // calls again with the code, and this branch puts those saved values into the code_check
        // request.
        if (!TextUtils.isEmpty(code)) {
            Logger2.info(BaseUserSdk.TAG, "645验证");
            CheckRequest checkRequest = new CheckRequest();
            checkRequest.check_type = "code_check";
            // requestToken is set only by a 645 failure, so without one it is still null when this
            // line runs.
            checkRequest.request_token = session.requestToken;
            CodeRequest codeRequest = new CodeRequest();
            codeRequest.code = code;
            codeRequest.code_request_id = session.requestId;
            checkRequest.code_check = codeRequest;

            loginByPassword(email, password, null, checkRequest, callback);
        } else {
            loginByPassword(email, password, null, null, callback);
        }
    }

    /**
     * Public entry that expects an email and password already encrypted; the ticket and
     * checkRequest are passed through to AccountApi as given.
     */
    public void loginByPassword(String email, String password, String noUseEmailCheckTicket, CheckRequest checkRequest, final BindJsonCallback callback) {
        final long startTime = System.currentTimeMillis();
        AccountApi.loginByPassword("email", email, password, noUseEmailCheckTicket, checkRequest)
                .doOnNext(rxResponse -> {
                    if (!rxResponse.isSuccess() && callback != null) {
                        // Unlike the other flows, password login picks how to handle a failure by
                        // its code, and does so before the tracking filter runs.
                        handleLoginError(rxResponse, email, password, callback);
                    }
                })
                .filter(rxResponse -> {
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.login_type = "10";
                    loginEvent.duration = System.currentTimeMillis() - startTime + "";
                    if (rxResponse.getMeta() != null) {
                        loginEvent.trace_id = rxResponse.getMeta().traceId;
                    }
                    loginEvent.err_code = rxResponse.getCode() + "";
                    loginEvent.err_msg = rxResponse.getErrorMessage();

                    TrackerManager.getInstance().trackAnnotated(loginEvent);
                    return rxResponse.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (apiResponse.getData() == null) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                        }

                        Logger2.error(BaseUserSdk.TAG, "[loginByPassword] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        loadProfileAfterLogin(apiResponse.getData(), callback);

                        Logger2.info(BaseUserSdk.TAG, "[loginByPassword] success");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }

                    Logger2.error(BaseUserSdk.TAG, "[loginByPassword] throwable Msg:" + throwable.getMessage());
                });
    }

    /**
     * Handles 633 and 640 through ErrorHandler with listeners that keep the encrypted account and
     * password. 645 saves the verification ids and then fails; any other code fails with the
     * server's code and message.
     */
    private void handleLoginError(RxResponse<?> rxResponse, String account, String password, BindJsonCallback callback) {
        switch (rxResponse.getCode()) {
            case 633:
                ErrorHandler.getInstance().handle(rxResponse, new BoxVerifyListener(this, account, password, callback));
                break;
            case 640:
                ErrorHandler.getInstance().handle(rxResponse, new ChangeCheckTypeListener(this, account, password, callback));
                break;

            case 645:
                // The raw response meta is parsed for the follow-up ids; without meta, "{}" is
                // parsed. A null result leaves the earlier session values in place.
                VerifyExtraInfo verifyInfo = VerifyExtraInfo.fromNetResponse(rxResponse.getMeta() != null ? rxResponse.getMeta().originStr : "{}");
                if (verifyInfo != null){
                    session.requestId = verifyInfo.requestId;
                    session.requestToken = verifyInfo.requestToken;
                }
                if (callback != null) {
                    // The 645 code and message reach the caller, which is expected to get a code
                    // and call loginWithPassword again with it.
                    callback.onFailure(new ErrorInfo(rxResponse.getCode(), rxResponse.getErrorMessage()));
                }
                break;
            default:
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(rxResponse.getCode(), rxResponse.getErrorMessage()));
                }
                Logger2.error(BaseUserSdk.TAG, "[loginByPassword] failed");
                break;
        }
    }


    /**
     * 使用当前邮箱获取邮箱验证码;
     *
     * @param email    邮箱
     * @param callback SessionListCallback
     */
    public void getVerifyCodeWithEmail(@NonNull String email, final SessionListCallback callback) {
        Logger2.info(BaseUserSdk.TAG, "[getVerifyCodeWithEmail] start, email = " + email);
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        }

        // The address is encrypted and sent with no check request on the first attempt.
        fetchVerifyCode(CryptoUtils.encryptAccount(email), null, callback);
    }

    /**
     * Requests a password-set code for the email account; the check request, when given, is passed
     * through to AccountApi.
     */
    void fetchVerifyCode(final String account, CheckRequest checkRequest, final SessionListCallback callback) {
        AccountApi.sendPasswordSetCode("email", account, null, checkRequest)
                .doOnNext(rxResponse -> {
                    if (!rxResponse.isSuccess() && callback != null) {
                        // The listener gets the encrypted account and the callback but no check
                        // request.
                        ErrorHandler.getInstance().handle(rxResponse, new VerifyCodeWithPasswordListener(this, account, callback));
                    }
                })
                .filter(ApiResponse::isSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (apiResponse.getData() == null) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                        }

                        Logger2.error(BaseUserSdk.TAG, "[getVerifyCodeWithEmail] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
                    } else {
                        // Cached under its own key, separate from the login code, so sending a
                        // reset code does not replace the login request id or session.requestId.
                        sourceCache.put(CODE_SOURCE_EMAIL_VERIFY, apiResponse.getData().request_id);
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        Logger2.info(BaseUserSdk.TAG, "[getVerifyCodeWithEmail] success");
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }

                    Logger2.error(BaseUserSdk.TAG, "[getVerifyCodeWithEmail] throwable Msg:" + throwable.getMessage());
                });
    }

    /**
     * 邮箱验证码校验
     *
     * @param email    邮箱
     * @param code     验证码
     * @param callback MemberCallback
     */
    public void verifyEmailCode(@NonNull String email, String code, final MemberCallback callback) {
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        } else if (TextUtils.isEmpty(code)) {
            callback.onFailure(new ErrorInfo(-10041, ErrorMessages.invalidEmailCodeMessage()));
            return;
        }

        // Unlike the other flows, a server failure here goes straight to the callback with the
        // server's code; there is no ErrorHandler step and no tracking event. The request id is
        // the one from the last fetchVerifyCode, or an empty string.
        AccountApi.checkPasswordSetCode("email", CryptoUtils.encryptAccount(email), code, getCachedValue(CODE_SOURCE_EMAIL_VERIFY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // Success needs both a success status and a body; success without a body is
                    // reported with the response's own code and message.
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        // The token from this step is what setPasswordWithEmail sends later.
                        sourceCache.put(ACCOUNT_TOKEN, apiResponse.getData().token);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(apiResponse.getCode(), apiResponse.getErrorMessage()));
                        }
                        Logger2.error(BaseUserSdk.TAG, "[verifierEmailCodeWithEmal] netError errorCode = %s errorMessage = %s ", apiResponse.getCode(), apiResponse.getErrorMessage());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }

                    Logger2.error(BaseUserSdk.TAG, "[verifierEmailCodeWithEmal] throwable Msg:" + throwable.toString());
                });
    }

    /**
     * 重置密码
     *
     * @param email    邮箱
     * @param password 密码
     * @param callback SetPasswordCallback
     */
    @RequiresApi(api = 19)
    public void setPasswordWithEmail(@NonNull String email, @NonNull String password, final BindInfoCallback callback) {
        if (TextUtils.isEmpty(email)) {
            callback.onFailure(new ErrorInfo(-10040, ErrorMessages.invalidEmailAddressMessage()));
            return;
        } else if (TextUtils.isEmpty(password)) {
            callback.onFailure(new ErrorInfo(-10042, ErrorMessages.emptyPasswordMessage()));
            return;
        }

        // The token comes from the latest verifyEmailCode or login that cached one, or is an empty
        // string if none has.
        String token = getCachedValue(ACCOUNT_TOKEN);
        AccountApi.setPassword("email", CryptoUtils.encryptAccount(email), token, CryptoUtils.encryptPassword(password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // Like verifyEmailCode, a success without data counts as a failure and reports
                    // the server's code and message.
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(apiResponse.getCode(), apiResponse.getErrorMessage()));
                        }
                        Logger2.error(BaseUserSdk.TAG, "[setPasswordWithEmal] netError, errorCode = %s errorMessage = %s", apiResponse.getCode(), apiResponse.getErrorMessage());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }

                    Logger2.error(BaseUserSdk.TAG, "[setPasswordWithEmal] throwable Msg: " + throwable.toString());
                });
    }


    private void loadProfileAfterLogin(@NonNull JsonElement elem, BindJsonCallback callback) {
        // A JSON null body is reported to the callback as -10001. Otherwise the
        // element is read as a JSON object.
        if (!elem.isJsonNull()) {
            Logger2.info(BaseUserSdk.TAG, "[方法名称]:loadProfileAfterLogin");
            // The token is optional in the login body; if it is missing or JSON null, any token
            // cached earlier is kept.
            JsonElement tokenElement = elem.getAsJsonObject().get("token");
            if (tokenElement != null && !tokenElement.isJsonNull()) {
                String token = tokenElement.getAsString();
                sourceCache.put(ACCOUNT_TOKEN, token);
            }

            // The uid on the next line is read from UserSessionManager after onLogin has received
            // the login body; the final result reaches the caller through ResponseCallbackAdapter.
            UserSessionManager.getInstance().onLogin(elem);
            UserSessionManager.getInstance().fetchLoginResult(UserSessionManager.getInstance().getUid(), new ResponseCallbackAdapter(this, callback));
        } else {
            if (callback != null) {
                callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
            }
            Logger2.error(BaseUserSdk.TAG, "[loadProfileAfterLogin] failed, errorCode = -10001, errorMessage = " + ErrorMessages.serverDataErrorMessage());
        }
    }

    /**
     * No input is validated here; the email is encrypted and sent with the request id of the last
     * login code, and the response is passed to UserDataSync to settle the callback.
     */
    public void bindByThirdParty(String email, String code, AccountCallback callback) {

        ThirdPartyLoginInfo info = ThirdPartyLoginInfo.newBuilder()
                .platform("email")
                .email(CryptoUtils.encryptAccount(email))
                .code(code)
                .requestId(getCachedValue(CODE_SOURCE_EMAIL_LOGIN))
                .build();

        AccountApi.bindThirdPart(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxResponse -> UserDataSync.syncBindInfo(rxResponse, callback), throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger2.error(BaseUserSdk.TAG, "[bindByThirdParty] throwable Msg:" + String.valueOf(throwable));
                });
    }

    public void unbindByThirdParty(String email, String code, ProfileListener callback) {
        // Builds the same request shape as bindByThirdParty, including the cached login-code
        // request id, but calls the unbind endpoint.
        ThirdPartyLoginInfo info = ThirdPartyLoginInfo.newBuilder()
                .platform("email")
                .email(CryptoUtils.encryptAccount(email))
                .code(code)
                .requestId(getCachedValue(CODE_SOURCE_EMAIL_LOGIN))
                .build();

        AccountApi.unbind(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxResponse -> UserDataSync.syncBindInfo(rxResponse, callback), throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger2.error(BaseUserSdk.TAG, "[unbindByThirdParty] throwable Msg:" + String.valueOf(throwable));
                });

    }

    /**
     * Has three outcomes: success with data gives the UnbindResponse, success with no data gives
     * -10001, and any other failure reports the server's code and message.
     */
    public void checkUnbindEmail(String token, UnbindResponseCallback callback) {
        Logger2.info(BaseUserSdk.TAG, "[checkUnbind email]");
        AccountApi.checkUnbind(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxResponse -> {
                    if (rxResponse.isSuccess()) {
                        final UnbindResponse unbindResponse = rxResponse.getData();
                        if (unbindResponse != null) {
                            callback.onSuccess(unbindResponse);
                        } else {
                            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                            Logger2.error(BaseUserSdk.TAG, "[checkUnbind] email failed, " +
                                    "errorCode = -10001, " +
                                    "errorMsg = " + ErrorMessages.serverDataErrorMessage());
                        }

                    } else {
                        callback.onFailure(new ErrorInfo(rxResponse.getCode(), rxResponse.getErrorMessage()));
                        Logger2.error(BaseUserSdk.TAG, "[syncBindInfo] email failed, errorCode = " + rxResponse.getCode() + ", errorMessage = " + rxResponse.getErrorMessage());
                    }
                }, throwable -> {
                    callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    throwable.printStackTrace();
                    Logger2.error(BaseUserSdk.TAG, "[checkUnbind] throwable Msg:" + String.valueOf(throwable));
                });
    }


    /**
     * Returns an empty string for a key that was never cached. A key cached with a null value,
     * such as a response with no request_id, still returns null.
     */
    private String getCachedValue(String key) {
        if (sourceCache.containsKey(key)) {
            return sourceCache.get(key);
        } else {
            return "";
        }
    }

    @Override
    public void run() {
        // Clears the map and then drops it, so the cached request ids and token do not outlive the
        // task run.
        if (sourceCache != null) {
            sourceCache.clear();
            sourceCache = null;
        }
    }
}
