/*
 * Runs the phone-number account flows against AccountApi: sending and checking SMS codes for
 * login, binding, rebinding and password setup, plus password login, session checks, log-off and
 * account-status lookups. Each send-code success stores the returned request_id in
 * sourceRequestIds under its CODE_SOURCE_* key. The matching check or login reads that id back
 * through getSourceToken, so a code must be requested before it is submitted. The password-setup
 * token is passed between steps the same way under PHONE_ACCOUNT_TOKEN. The send-code, login and
 * account-check chains share one Rx shape: doOnNext routes failed responses aside, filter passes
 * only successes, and subscribe reports to the caller on the main thread. Password login keeps the
 * verification ids from a 645 response in requestState, so a later login carrying a code can send
 * them back.
 */
package app.account.phone;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.account.api.AccountApi;
import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.bind.UserDataSync;
import app.login.callback.BindJsonCallback;
import net.gardanex.ErrorInfo;
import app.user.error.ErrorMessages;
import app.tracker.event.CheckSessionEvent;
import app.tracker.event.LoginEvent;
import app.tracker.event.LogoffEvent;
import app.tracker.event.PhoneCodeLoginEvent;
import user.sdk.model.SessionModel;
import user.sdk.model.Task;
import user.sdk.model.SessionModelCallback;
import app.sdk.account.model.UserTaskFactory;
import user.sdk.model.callback.BindingCheckCallback;
import user.sdk.model.callback.EmailVerifyCallback;
import user.sdk.model.callback.LoginEventListener;
import user.sdk.model.callback.LoginStatusCallback;
import user.sdk.model.callback.PasswordCallback;
import user.sdk.model.callback.RemoveBindingCallback;
import user.sdk.model.callback.ResetCallback;
import user.sdk.model.callback.SendCodeCallback;
import user.sdk.model.callback.SmsCallback;
import user.sdk.model.callback.UnbindCallback;
import user.sdk.model.callback.VerifyCallback;
import app.user.request.CheckRequest;
import app.user.request.CodeRequest;
import app.util.CountryCodes;
import app.util.CryptoUtils;
import app.verify.result.ErrorHandler;
import app.verify.result.VerifyExtraInfo;
import app.verify.result.VerifyRequestInfo;
import app.log.Logger2;
import app.network.core.ApiResponse;
import app.net.rx.model.RxResponse;
import app.tracker.TrackerManager;
import com.google.gson.JsonElement;
import rx.android.schedulers.AndroidSchedulers;
import java.util.HashMap;
import java.util.Map;

/**
 * Used as a process-wide singleton through INSTANCE; its Task side is only the run override, which
 * discards the stored request ids.
 */
public class PhoneAccountManager extends Task {

    /**
     * Key in sourceRequestIds for the login code's request_id; requestPhoneLoginCode writes it and
     * loginWithPhoneCode reads it.
     */
    public static final String CODE_SOURCE_PHONE_LOGIN = "code_source_phone_login";

    /**
     * Key for the bind code's request_id; requestPhoneBindCode writes it and phoneBind sends it
     * with the code.
     */
    public static final String CODE_SOURCE_PHONE_BIND = "code_source_phone_bind";

    /**
     * Key for the request_id of the code sent to the currently bound phone;
     * requestOldPhoneReBindCode writes it and phoneReBindOldCheck reads it.
     */
    public static final String CODE_SOURCE_OLD_PHONE_REBIND = "code_source_old_phone_rebind";

    /**
     * Key for the request_id of the code sent to the new phone during a rebind;
     * requestNewPhoneReBindCode writes it and phoneReBindNewCheck reads it.
     */
    public static final String CODE_SOURCE_NEW_PHONE_REBIND = "code_source_new_phone_rebind";

    /**
     * Key for the password-setup code's request_id; getVerifyCodeWithEmail writes it and
     * verifyPhoneCodeWithPhone reads it.
     */
    public static final String CODE_SOURCE_PHONE_VERIFY = "code_source_phone_verify";

    /**
     * Key for a token rather than a request id; verifyPhoneCodeWithPhone and loadProfileAfterLogin
     * both write it, and setPasswordWithPhone reads it, so whichever write came last is the token
     * that gets sent.
     */
    public static final String PHONE_ACCOUNT_TOKEN = "phone_account_token";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static final PhoneAccountManager INSTANCE = new PhoneAccountManager();

    /**
     * Holds one value per key, so a second send for the same flow replaces the earlier request_id,
     * and only the latest code can be checked. It becomes null after run, after which any read or
     * put here throws NullPointerException.
     */
    public Map<String, String> sourceRequestIds = new HashMap<>();

    /**
     * Shared by the login paths: requestPhoneLoginCode and the 645 branch of handleLoginError
     * write requestId, and only the 645 branch writes requestToken. phoneLoginWithCode reads both
     * when building the code check.
     */
    public final VerifyRequestInfo requestState = new VerifyRequestInfo();

    /**
     * Returns the one shared instance, so every caller sees the same request ids and requestState.
     */
    public static PhoneAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 手机验证码登录请求
     */
    private void loginWithPhoneCode(final String code, String phone, String header,
                                    final BindJsonCallback callback) {
        // Taken before the request is sent, so the tracked duration covers the full network round
        // trip.
        final long start = System.currentTimeMillis();
        // The request id comes from the last login code sent through requestPhoneLoginCode; if
        // none was stored, getSourceToken supplies an empty string instead.
        AccountApi.loginByPhone(phone, code, getSourceToken(CODE_SOURCE_PHONE_LOGIN), header)
                .doOnNext(it -> {
                    // 1.请求失败时交给 ErrorHandler 处理
                    if (!it.isSuccess()) {
                        // With a null callback a failed response is neither handed on nor
                        // reported; filter then drops it, so the subscriber never sees it.
                        if (callback != null) {
                            // The PhoneLoginCallback wrapper is given this instance, the code, the
                            // phone and the caller's callback; any outcome for a failure is left
                            // to ErrorHandler and that wrapper.
                            ErrorHandler.getInstance().handle(it, new PhoneLoginCallback(this, code, phone, callback));
                        }
                    }
                })
                .filter(it -> {
                    // 2.埋点并只放行成功的响应
                    LoginEvent event = new LoginEvent();
                    // Marks the event as code login; loginByPassword uses "12" for the same event
                    // type.
                    event.login_type = "1";
                    // Elapsed milliseconds as text: a start of 1000 and a response at 1350 give
                    // "350".
                    event.duration = "" + (System.currentTimeMillis() - start);
                    event.err_code = it.getCode() + "";
                    event.err_msg = it.getErrorMessage();
                    if (it.getMeta() != null) {
                        event.trace_id = it.getMeta().traceId;
                    }
                    TrackerManager.getInstance().trackAnnotated(event);
                    // Every response has been tracked by this point, but only successful ones
                    // reach the subscriber below.
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // 3.成功响应
                            if (it.getData() == null) {
                                // A success with no data is reported as -10001. Non-null data goes
                                // to loadProfileAfterLogin, which reports to the caller through
                                // LoginCallbackAdapter instead of directly.
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                                }
                                Logger2.warn(UserTaskFactory.TAG, "[phoneLogin] failed, errorCode = -10001, errorMessage = "
                                        + ErrorMessages.serverDataErrorMessage());
                            } else {
                                //登录成功
                                loadProfileAfterLogin(it.getData(), callback);
                                Logger2.info(UserTaskFactory.TAG, "[phoneLogin] success");
                            }

                        },
                        err -> {
                            // Only throwables raised in the chain reach here, and they are always
                            // reported as -10000 no matter what the cause was.
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[phoneLogin] throwable Msg:" + err.getMessage());
                        });
    }

    /**
     * 获取手机验证码，用于登录
     */
    public void getPhoneLoginCode(String areaCode, final String onlyPhoneNum, final RemoveBindingCallback callback) {
        // Logs the raw inputs before validation, so empty values also appear in the log.
        Logger2.info(UserTaskFactory.TAG, "[" + "getPhoneLoginCode" + "] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        // TextUtils.isEmpty is true for null or "", and the area code is checked first: if both
        // inputs are empty the caller gets -10031, not -10030.
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            return;
        }
        // Normalized only after both checks pass, so an area code that normalizes to empty is
        // still sent.
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // The joined number goes in the first parameter, which requestPhoneLoginCode names
        // areaCode, and the normalized area code in the second, named xDevice. The nonce, header
        // and signature start as null.
        requestPhoneLoginCode(CryptoUtils.joinPhone(areaCode, onlyPhoneNum), areaCode, null, null, null, callback);
    }

    /**
     * 手机验证码登录的 代理请求
     */
    private void requestPhoneLoginCode(String areaCode, String xDevice, String xNonce, String header,
                                       String xSignature, RemoveBindingCallback callback) {
        // Start time for the PhoneCodeLoginEvent duration, computed when the response reaches
        // filter.
        long start = System.currentTimeMillis();
        // Parameters are forwarded positionally, so the first and second arguments reach
        // sendPhoneCode as the caller passed them.
        AccountApi.sendPhoneCode(areaCode, xDevice, xNonce, header, xSignature)
                .doOnNext(it -> {
                    if (!it.isSuccess()) {
                        if (callback != null) {
                            // The wrapper keeps only the first two values and the callback; nonce,
                            // header and signature are not part of it.
                            ErrorHandler.getInstance().handle(it, new PhoneLoginCodeCallback(this, areaCode, xDevice, callback));
                        }
                    }
                })
                .filter(it -> {
                    // Tracked for every response, success or failure, before filter drops the
                    // failures.
                    PhoneCodeLoginEvent event = new PhoneCodeLoginEvent();
                    event.duration = "" + (System.currentTimeMillis() - start);
                    event.err_code = it.getCode() + "";
                    event.err_msg = it.getErrorMessage();
                    if (it.getMeta() != null) {
                        event.trace_id = it.getMeta().traceId;
                    }

                    TrackerManager.getInstance().trackAnnotated(event);
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            if (it.getData() == null) {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                }
                                Logger2.warn(UserTaskFactory.TAG, "[getLoginCodeWithPhone] failed, errorCode = -10001, errorMessage = "
                                        + ErrorMessages.serverDataErrorMessage());
                            } else {
                                // One request_id is written to two places: the map entry read by
                                // loginWithPhoneCode and requestState.requestId, read by
                                // phoneLoginWithCode. This replaces any id a 645 response stored
                                // earlier.
                                String delta = it.getData().request_id;
                                this.sourceRequestIds.put(CODE_SOURCE_PHONE_LOGIN, delta);
                                requestState.requestId = delta;
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                Logger2.info(UserTaskFactory.TAG, "[getPhoneLoginCode] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[getPhoneLoginCode] throwable Msg:" + err.getMessage());
                        });
    }

    /**
     * 获取手机验证码，供校验手机验证码时使用
     */
    public void getVerifyCodeWithPhone(@NonNull String areaCode, @NonNull final String onlyPhoneNum,
                                       final RemoveBindingCallback callback) {
        // Logs both inputs together, before validation, under the verify tag.
        Logger2.info(UserTaskFactory.TAG, "[getVerifyCodeWithPhone] start, areaCode = " + areaCode
                + "phone = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            return;
        }
        // Goes through the same path as the password-setup code request. The stored request_id
        // therefore lands under CODE_SOURCE_PHONE_VERIFY, and verifyPhoneCodeWithPhone is the
        // method that checks it.
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        getVerifyCodeWithEmail(CryptoUtils.joinPhone(areaCode, onlyPhoneNum), areaCode, null, callback);
    }

    /**
     * Sends a code for binding a phone. It validates, normalizes and joins the inputs, then hands
     * off to requestPhoneBindCode; each rejection is logged as well as reported.
     */
    public void getPhoneBindCode(String areaCode, final String onlyPhoneNum,
                                 final EmailVerifyCallback callback) {
        Logger2.info(UserTaskFactory.TAG, "[getPhoneBindCode] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getPhoneBindCode] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getPhoneBindCode] onlyPhoneNum = null");
            return;
        }
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // Same argument layout as getPhoneLoginCode: the joined number fills the first parameter
        // and the area code the second.
        requestPhoneBindCode(CryptoUtils.joinPhone(areaCode, onlyPhoneNum), areaCode, null, null, null, callback);
    }

    /**
     * 手机绑定 代理请求
     */
    private void requestPhoneBindCode(String areaCode, String xDevice, String xNonce, String header,
                                      String xSignature, EmailVerifyCallback callback) {
        // Unlike the login-code chain, this chain tracks no event and has no duration timer.
        AccountApi.sendBindCode(areaCode, xDevice, xNonce, header, xSignature)
                .doOnNext(it -> {
                    if (!it.isSuccess()) {
                        if (callback != null) {
                            // The wrapper keeps the first two values and the callback, so it can
                            // later retry through proxyPhoneBindCode with the extra header values.
                            ErrorHandler.getInstance().handle(it, new PhoneBindCodeCallback(this, areaCode, xDevice, callback));
                        }
                    }
                })
                .filter(it -> {
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // A success without data reports -10001. Otherwise the request_id is
                            // stored for phoneBind and the caller gets onSuccess with no payload.
                            if (it.getData() == null) {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                }
                                Logger2.warn(UserTaskFactory.TAG, "[getPhoneBindCode] failed, errorCode = -10001"
                                        + ", errorMessage = " + ErrorMessages.serverDataErrorMessage()
                                );

                            } else {
                                String delta = it.getData().request_id;
                                this.sourceRequestIds.put(CODE_SOURCE_PHONE_BIND, delta);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                Logger2.info(UserTaskFactory.TAG, "[getPhoneBindCode] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[getPhoneBindCode] throwable Msg: " + err.getMessage());
                        });
    }

    /**
     * Sends a code to the currently bound phone, the first step of a rebind, for the account uid.
     * phoneReBindOldCheck is what checks the code.
     */
    public void getOldPhoneReBindCode(String areaCode, final String onlyPhoneNum,
                                      long uid, final SmsCallback callback) {
        Logger2.info(UserTaskFactory.TAG, "[getOldPhoneReBindCode] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getOldPhoneReBindCode] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getOldPhoneReBindCode] onlyPhoneNum = null");
            return;
        }
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // The argument order differs from the other send paths: uid comes first, the normalized
        // area code goes in the parameter named areaCode, and the joined number goes in xDevice.
        requestOldPhoneReBindCode(uid, areaCode, CryptoUtils.joinPhone(areaCode, onlyPhoneNum), null, null, null, callback);
    }

    /**
     * 请求当前手机的验证码 代理
     */
    private void requestOldPhoneReBindCode(long uid, String areaCode, String xDevice, String xNonce, String header,
                                           String xSignature, SmsCallback callback) {
        // The uid sits third in this AccountApi call, between the second argument and the nonce.
        AccountApi.sendCurrentCode(areaCode, xDevice, uid, xNonce, header, xSignature)
                .doOnNext(it -> {
                    if (!it.isSuccess()) {
                        if (callback != null) {
                            // The wrapper carries uid as well, because a retry through
                            // proxyOldPhoneReBindCode has to resend it.
                            ErrorHandler.getInstance().handle(it, new OldPhoneRebindCallback(this, uid, areaCode, xDevice, callback));
                        }
                    }
                })
                .filter(it -> {
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // Only a success with data stores the request_id, so a data-less
                            // success leaves any earlier id for this key in place.
                            if (it.getData() == null) {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));

                                }
                                Logger2.warn(UserTaskFactory.TAG, "[getOldPhoneReBindCode] failed, errorCode = -10001, errorMessage = "
                                        + ErrorMessages.serverDataErrorMessage());
                            } else {
                                // 存储此次的request_id
                                this.sourceRequestIds.put(CODE_SOURCE_OLD_PHONE_REBIND, it.getData().request_id);
                                if (callback != null) {
                                    callback.onSuccess();

                                }
                                Logger2.info(UserTaskFactory.TAG, "[getOldPhoneReBindCode] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[getOldPhoneReBindCode] throwable Msg:" + err.getMessage());
                        });
    }

    /**
     * 获取新的手机的验证码
     */
    public void getNewPhoneReBindCode(String areaCode, final String onlyPhoneNum, long uid,
                                      int bizType, String newPhone, final LoginStatusCallback callback) {
        // Sends a code to the new phone in a rebind. bizType and newPhone are passed through
        // unchanged as xScene and xParam.
        Logger2.info(UserTaskFactory.TAG, "[getNewPhoneReBindCode] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getNewPhoneReBindCode] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[getNewPhoneReBindCode] onlyPhoneNum = null");
            return;
        }
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // The area code goes in the first parameter and the joined number in xDevice, followed by
        // uid, bizType and newPhone.
        requestNewPhoneReBindCode(areaCode, CryptoUtils.joinPhone(areaCode, onlyPhoneNum), uid, bizType, newPhone, null, null, null, callback);
    }

    /**
     * 更换绑定手机，获取新手机验证码
     */
    private void requestNewPhoneReBindCode(String areaCode, String xDevice, long xUid, int xScene,
                                           String xParam, String xNonce, String header, String xSignature,
                                           LoginStatusCallback callback) {
        // Every captured value is forwarded positionally to sendNewCode.
        AccountApi.sendNewCode(areaCode, xDevice, xUid, xScene, xParam, xNonce, header, xSignature)
                .doOnNext(it -> {
                    if (!it.isSuccess()) {
                        if (callback != null) {
                            // The wrapper holds everything except nonce, header and signature, so
                            // a retry can rebuild the full request.
                            ErrorHandler.getInstance().handle(it,
                                    new NewPhoneRebindCallback(this, areaCode, xDevice, xUid, xScene, xParam, callback));

                        }
                    }
                })
                .filter(it -> {
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // A success with data stores the request_id under
                            // CODE_SOURCE_NEW_PHONE_REBIND for phoneReBindNewCheck; a success
                            // without data reports -10001.
                            if (it.getData() == null) {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                }
                                Logger2.warn(UserTaskFactory.TAG, "[getNewPhoneReBindCode] failed, errorCode = -10001, errorMessage = "
                                        + ErrorMessages.serverDataErrorMessage());
                            } else {
                                // 存储此次的request_id
                                this.sourceRequestIds.put(CODE_SOURCE_NEW_PHONE_REBIND, it.getData().request_id);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                Logger2.info(UserTaskFactory.TAG, "[getNewPhoneReBindCode] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[getNewPhoneReBindCode] throwable Msg: " + err.getMessage());
                        });
    }

    /**
     * 使用手机验证码登录
     */
    public void phoneLogin(String areaCode, final String onlyPhoneNum, final String code,
                           final BindJsonCallback callback) {
        // The entered code is written to the log along with the phone number.
        Logger2.info(UserTaskFactory.TAG, "[phoneLogin] start, areaCode = " + areaCode + ", onlyPhoneNum = "
                + onlyPhoneNum + ", code = " + code);
        // Checks run in order (area code -10031, number -10030, code -10032), and the first empty
        // value decides the error.
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            callback.onFailure(new ErrorInfo(-10032, ErrorMessages.invalidPhoneCodeMessage()));
            return;
        }
        // Called only after every input has passed, so a rejected call never reaches the listener
        // hub.
        LoginListenerHub.getInstance().onRefresh();
        // Here the area code is joined as given, with no normalizeAreaCode step, and the header
        // starts as null.
        loginWithPhoneCode(code, CryptoUtils.joinPhone(areaCode, onlyPhoneNum), null, callback);
    }

    /**
     * 登录成功后保存 token 与会话数据，再拉取登录结果
     */
    private void loadProfileAfterLogin(JsonElement data, final BindJsonCallback callback) {
        // Null or JSON null data is reported to the callback as -10001. Data that is not a
        // JSON object makes getAsJsonObject throw.
        if (data != null && !data.isJsonNull()) {
            Logger2.info(UserTaskFactory.TAG, "[方法名称]:" + "loadProfileAfterLogin");
            // Only a present, non-null "token" member is stored, and it goes under
            // PHONE_ACCOUNT_TOKEN, so a login replaces any token left by verifyPhoneCodeWithPhone.
            JsonElement jsonElement = data.getAsJsonObject().get("token");
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                String asString = jsonElement.getAsString();
                this.sourceRequestIds.put(PHONE_ACCOUNT_TOKEN, asString);
            }
            // onLogin receives the data before getUid is read for fetchLoginResult, so this order
            // must be kept.
            UserSessionManager.getInstance().onLogin(data);
            //获取登录结果
            UserSessionManager.getInstance().fetchLoginResult(UserSessionManager.getInstance().getUid(), new LoginCallbackAdapter(this, callback));
        } else if (callback != null) {
            // With a null callback, empty data is dropped and nothing is logged.
            callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
        }
    }

    /**
     * 使用验证码绑定手机
     */
    public void phoneBind(String areaCode, final String onlyPhoneNum, final String code,
                          long uid, final UnbindCallback callback) {
        // Binds a phone to uid using the code from getPhoneBindCode. The area code is not
        // normalized in this method.
        Logger2.info(UserTaskFactory.TAG, "[phoneBind] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneBind] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneBind] onlyPhoneNum = null");
            return;
        }
        // Only this path checks the code; phoneReBindOldCheck and phoneReBindNewCheck send the
        // code as given.
        if (TextUtils.isEmpty(code)) {
            Logger2.warn(UserTaskFactory.TAG, "[phoneBind] onlyPhoneNum = null");
            callback.onFailure(new ErrorInfo(-10032, ErrorMessages.invalidPhoneCodeMessage()));
            return;
        }
        // The code is sent together with the request_id stored by requestPhoneBindCode, or an
        // empty string if none was stored.
        AccountApi.checkBindCode(CryptoUtils.joinPhone(areaCode, onlyPhoneNum), code, getSourceToken(CODE_SOURCE_PHONE_BIND), uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Every delivered response, successful or not, goes to
                    // UserDataSync.syncBindInfo, which decides what the callback hears; this chain
                    // has no ErrorHandler step and no filter.
                    UserDataSync.syncBindInfo(it, callback);
                }, err -> {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }
                    err.printStackTrace();
                    Logger2.warn(UserTaskFactory.TAG, "[phoneBind] throwable Msg:" + err.getMessage());
                });
    }

    /**
     * 校验当前手机验证码
     */
    public void phoneReBindOldCheck(String areaCode, final String onlyPhoneNum, final String code,
                                    long uid, final ResetCallback callback) {
        Logger2.info(UserTaskFactory.TAG, "[phoneReBindOldCheck] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneReBindOldCheck] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneReBindOldCheck] onlyPhoneNum = null");
            return;
        }
        // Joined without normalizing the area code, like phoneBind.
        String phone = CryptoUtils.joinPhone(areaCode, onlyPhoneNum);
        // There is no observeOn in this chain, so the callback runs on whatever thread
        // checkCurrentCode emits on, not necessarily the main thread.
        AccountApi.checkCurrentCode(uid, code, getSourceToken(CODE_SOURCE_OLD_PHONE_REBIND), phone)
                .subscribe((it -> {
                            // Outcomes are handled inline: success with data passes the data to
                            // onSuccess, success without data reports -10001, and a failed
                            // response passes the server's code and message.
                            if (it.isSuccess()) {
                                if (it.getData() == null) {
                                    if (callback != null) {
                                        callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                    }
                                    Logger2.warn(UserTaskFactory.TAG, "[phoneReBindOldCheck] failed, errorCode = -10001, errorMessage = "
                                            + ErrorMessages.serverDataErrorMessage());
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(it.getData());
                                    }
                                    Logger2.info(UserTaskFactory.TAG, "[phoneReBindOldCheck] success");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                                }
                                Logger2.warn(UserTaskFactory.TAG, "[phoneReBindOldCheck] failed, errorCode = " + it.getCode() + ", errorMessage = " + it.getErrorMessage());
                            }
                        }),
                        err -> {
                            if (callback != null) {
                                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            }
                            err.printStackTrace();
                            Logger2.warn(UserTaskFactory.TAG, "[phoneReBindOldCheck] throwable Msg: " + err.getMessage());
                        });
    }

    /**
     * 校验新手机验证码
     */
    public void phoneReBindNewCheck(String areaCode, final String onlyPhoneNum, final String code,
                                    long uid, final PasswordCallback callback) {
        Logger2.info(UserTaskFactory.TAG, "[phoneReBindNewCheck] start, areaCode = " + areaCode + ", onlyPhoneNum = " + onlyPhoneNum);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneReBindNewCheck] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[phoneReBindNewCheck] onlyPhoneNum = null");
            return;
        }
        String phone = CryptoUtils.joinPhone(areaCode, onlyPhoneNum);
        // Sends the code with the request_id from requestNewPhoneReBindCode; the result is handled
        // on the main thread.
        AccountApi.checkNewCode(uid, code, getSourceToken(CODE_SOURCE_NEW_PHONE_REBIND), phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // As in phoneBind, the full response is left to UserDataSync.syncBindInfo to
                    // interpret.
                    UserDataSync.syncBindInfo(it, callback);
                }, err -> {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                    }
                    err.printStackTrace();
                    Logger2.warn(UserTaskFactory.TAG, "[phoneReBindNewCheck] throwable Msg: " + err.getMessage());
                });
    }

    /**
     * 注销
     */
    public void logoff(final LoginEventListener callback) {
        Logger2.info(UserTaskFactory.TAG, "[logoff] start");
        // Duration start for the LogoffEvent; there is no input to validate.
        final long start = System.currentTimeMillis();
        // Subscribes without observeOn, so the clearing and the callbacks run on the thread that
        // delivers the response.
        AccountApi.logoff().subscribe(it -> {
            LogoffEvent event = new LogoffEvent();
            event.duration = "" + (System.currentTimeMillis() - start);
            if (it.getMeta() != null) {
                event.trace_id = it.getMeta().traceId;
            }
            if (it.isSuccess()) {
                //清空本地用户数据
                UserSessionManager.getInstance().clearUserDataAndAtom();
                if (callback != null) {
                    callback.onSuccess();
                }
                Logger2.info(UserTaskFactory.TAG, "[logoff] success");
            } else {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                }
                Logger2.info(UserTaskFactory.TAG, "[logoff] netError, errorCode = " + it.getCode() + ", errorMessage = " + it.getErrorMessage());
                // err_code and err_msg are set only on failure; a successful log-off tracks just
                // duration and trace_id.
                event.err_code = "" + it.getCode ();
                event.err_msg = it.getErrorMessage ();
            }

            // Tracked for both server outcomes, but not when the request throws.
            TrackerManager.getInstance().trackAnnotated(event);
        }, it -> {
            // A thrown error skips the event entirely and reports -10000.
            if (callback != null) {
                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
            }
            it.printStackTrace();
            Logger2.info(UserTaskFactory.TAG, "[logoff] throwable Msg: " + it.getMessage());
        });
    }

    /**
     * session 校验
     */
    public void sessionCheck(final SessionModelCallback callback) {
        Logger2.info(UserTaskFactory.TAG, "[sessionCheck] start");
        final long start = System.currentTimeMillis();
        // Like logoff, this chain has no observeOn, so the callbacks run on the response thread.
        AccountApi.checkSession().subscribe(it -> {
            CheckSessionEvent event = new CheckSessionEvent();
            event.duration = "" + (System.currentTimeMillis() - start);
            if(it.getMeta() != null) {
                event.trace_id = it.getMeta().traceId;
            }

            if (it.isSuccess()) {
                SessionModel userSession = it.getData();
                // A success with null data or an empty sid counts as bad server data: the caller
                // gets -10001 and the event records sid_valid "0".
                if (userSession == null || TextUtils.isEmpty(userSession.sid)) {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                    }
                    Logger2.warn(UserTaskFactory.TAG, "[sessionCheck] failed, errorCode = -10001, errorMessage = "
                            + ErrorMessages.serverDataErrorMessage());
                    event.err_code = "-10001";
                    event.err_msg = ErrorMessages.serverDataErrorMessage();
                    event.sid_valid = "0";
                } else {
                    String sid = userSession.sid;
                    // The new sid is stored before the callback runs and whatever the valid flag
                    // says.
                    UserSessionManager.getInstance().setLoginSessionId(sid);
                    if (callback != null) {
                        // onSuccess is called even for a session the server marks invalid; callers
                        // must read valid from the model themselves.
                        callback.onSuccess(it.getData());
                    }
                    // An invalid session also triggers LoginListenerHub.onCancel after the
                    // callback has run. For example, sid "s1" with valid false stores s1, calls
                    // onSuccess, then onCancel, and tracks sid_valid "0".
                    if (!userSession.valid) {
                        LoginListenerHub.getInstance().onCancel();
                        event.sid_valid = "0";
                    } else {
                        event.sid_valid = "1";
                    }
                    Logger2.info(UserTaskFactory.TAG, "[sessionCheck] success, newSid = " + sid + "，valid = " + userSession.valid);
                }

                // Tracked once for both success sub-cases, after the fields are set.
                TrackerManager.getInstance().trackAnnotated(event);
            } else {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                }
                Logger2.warn(UserTaskFactory.TAG, "[sessionCheck] failed, errorCode = " + it.getCode() + ", errorMessage = " + it.getErrorMessage());
                event.err_code = it.getCode() + "";
                event.err_msg = it.getErrorMessage();
                event.sid_valid = "0";
                // The failure branch tracks its own event, so every server response produces
                // exactly one CheckSessionEvent; a thrown error produces none.
                TrackerManager.getInstance().trackAnnotated(event);
            }

        }, err -> {
            if (callback != null) {
                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
            }
            err.printStackTrace();
            Logger2.warn(UserTaskFactory.TAG, "[sessionCheck]  throwable Msg:" + err.getMessage());
        });
    }

    /**
     * Reads a stored request_id or token. A missing key, and also a key that was stored with a
     * null value, gives the empty string. It throws if called after run has cleared the map.
     */
    private String getSourceToken(String sourceKey) {
        if (sourceRequestIds.containsKey(sourceKey)) {
            return sourceRequestIds.get(sourceKey);
        }
        return "";
    }

    /**
     * Asks the server about the account status of a phone number for the given type. It rejects
     * empty inputs in order: -10031, then -10030, then -10043 for type.
     */
    public void checkPhoneInfo(@NonNull String areaCode, @NonNull final String onlyPhoneNum,
                               String type, @NonNull final BindingCheckCallback callback) {
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[checkPhoneInfo] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[checkPhoneInfo] phone = null");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            callback.onFailure(new ErrorInfo(-10043, ErrorMessages.invalidAccountTypeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[checkPhoneInfo] targetType = null");
            return;
        }
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // The joined number goes first and the normalized area code second; no CheckRequest is
        // attached on the first attempt.
        checkPhoneAccountInfo(CryptoUtils.joinPhone(areaCode, onlyPhoneNum), areaCode, type, null, callback);
    }

    /**
     * 根据手机号 查绑定信息
     */
    private void checkPhoneAccountInfo(String phone, String areaCode, String targetType,
                                       CheckRequest checkRequest, final @NonNull BindingCheckCallback callback) {
        //调取网络请求
        AccountApi.checkAccountStatus("phone", phone, areaCode, targetType, checkRequest)
                .doOnNext(it -> {
                    // 1.请求失败时交给 ErrorHandler 处理
                    if (!it.isSuccess()) {
                        // There is no null check on the callback here, since this path expects a
                        // non-null one; any failure is handed to ErrorHandler with a wrapper
                        // holding all four request values.
                        ErrorHandler.getInstance().handle(it,
                                new PhoneInfoCheckCallback(this, phone, areaCode, targetType, callback));
                    }
                })
                .filter(it -> {
                    // 2.只放行成功的响应
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // A success without data reports -10001; otherwise only the check_type
                            // boolean is passed to onSuccess.
                            if (it.getData() == null) {
                                // 3.无错误返回，但是没有结果
                                callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                Logger2.warn(UserTaskFactory.TAG, "[checkPhoneAcctountInfo] failed, errorCode = -10001"
                                        + ", errorMessage = " + ErrorMessages.serverDataErrorMessage());

                            } else {
                                boolean result = it.getData().check_type;
                                callback.onSuccess(result);
                                Logger2.info(UserTaskFactory.TAG, "[checkPhoneAcctountInfo] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[checkPhoneInfo] throwable Msg:" + err.getMessage());
                        });
    }

    /**
     * Lint requires callers to guard this method for API 19 or later; the same constraint is on
     * setPasswordWithPhone, which also calls CryptoUtils.encryptPassword.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void phoneLoginWithCode(@NonNull String areaCode, @NonNull final String onlyPhoneNum,
                                   @NonNull String pwd, String code, final BindJsonCallback callback) {
        // Logs the entered code but never the password.
        Logger2.info(UserTaskFactory.TAG, "[phoneLogin] start, areaCode = " + areaCode + ", phone = "
                + onlyPhoneNum + ", code = " + code);
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            return;
        }
        // An empty password is rejected with -10042 after the area code and number checks, and
        // before onRefresh is called.
        if (TextUtils.isEmpty(pwd)) {
            callback.onFailure(new ErrorInfo(-10042, ErrorMessages.emptyPasswordMessage()));
            return;
        }
        // onRefresh runs only once all three required inputs have passed.
        LoginListenerHub.getInstance().onRefresh();
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        String phone = CryptoUtils.joinPhone(areaCode, onlyPhoneNum);//加前缀+
        // The password is encrypted before it goes into loginByPassword, so the caller passes the
        // plain value in.
        pwd = CryptoUtils.encryptPassword(pwd);
        // A non-empty code turns this into a retry after a 645 response, sent as a code_check. A
        // null or empty code sends a plain password login with no CheckRequest.
        if (!TextUtils.isEmpty(code)) {
            Logger2.info(UserTaskFactory.TAG, "645验证");
            CheckRequest param = new CheckRequest();
            param.check_type = "code_check";
            // requestToken is set only by the 645 branch of handleLoginError. Without an earlier
            // 645 it holds whatever VerifyRequestInfo starts with.
            param.request_token = requestState.requestToken;
            CodeRequest codeCheck = new CodeRequest();
            codeCheck.code = code;
            // requestId may come from a 645 response or from the most recent requestPhoneLoginCode
            // success, whichever wrote last.
            codeCheck.code_request_id = requestState.requestId;
            param.code_check = codeCheck;
            // The joined number fills the parameter named areaCode, the encrypted password fills
            // onlyPhoneNum, and the normalized area code fills areaCodeWithPlus.
            loginByPassword(phone, pwd, areaCode, param, callback);
        } else {
            loginByPassword(phone, pwd, areaCode, (CheckRequest) null, callback);
        }

    }
    /**
     * 密码登录主代理
     */
    public void loginByPassword(String areaCode, final String onlyPhoneNum, final String areaCodeWithPlus,
                                final CheckRequest checkRequest, final BindJsonCallback callback) {
        // Duration start for the LoginEvent tracked in filter.
        final long start = System.currentTimeMillis();

        // The first three parameters are forwarded in order after the fixed "phone" account type.
        AccountApi.loginByPassword("phone", areaCode, onlyPhoneNum, areaCodeWithPlus, checkRequest)
                .doOnNext(it -> {
                    // A failed response goes to handleLoginError only when a callback exists;
                    // otherwise it is dropped without tracking a result or notifying anyone.
                    if (!it.isSuccess() && callback != null) {
                        // The three login values are passed on in the same order, so
                        // handleLoginError receives them in parameters named areaCode, phone and
                        // pwd.
                        handleLoginError(it, areaCode, onlyPhoneNum, areaCodeWithPlus, callback);
                    }
                })
                .filter(it -> {
                    LoginEvent event = new LoginEvent();
                    // "12" marks password login, in contrast to "1" for code login; the event is
                    // tracked for every response, success or failure.
                    event.login_type = "12";
                    event.duration = "" + (System.currentTimeMillis() - start);
                    if(it.getMeta() != null) {
                        event.trace_id = it.getMeta().traceId;
                    }
                    event.err_code = it.getCode()+ "";
                    event.err_msg = it.getErrorMessage();
                    TrackerManager.getInstance().trackAnnotated(event);

                    // Only a successful response continues past this point.
                    return it.isSuccess();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // Only successes get here. Null data reports -10001, and anything else
                            // goes to loadProfileAfterLogin, which reports through
                            // LoginCallbackAdapter.
                            JsonElement data = it.getData();  // 这里得到的"data": response里的
                            if (data != null) {
                                loadProfileAfterLogin(data, callback);
                                Logger2.info(UserTaskFactory.TAG, "[loginByPassword] success");
                            } else if (callback != null) {
                                callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                            }

                        },
                        err -> {
                            // Throwables reach only this handler and are reported as -10000; the
                            // LoginEvent is not tracked for them.
                            err.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            }
                            Logger2.warn(UserTaskFactory.TAG, "[loginByPassword] throwable Msg:" + err.getMessage());
                        });

    }

    /**
     * 密码登录错误返回处理
     *
     * @param it 密码登录返回的 Response
     */
    private void handleLoginError(RxResponse<?> it, String areaCode, String phone, String pwd,
                                  final BindJsonCallback callback) {
        // Branches on the server code of a failed password login. Only 633 and 640 are handed to
        // ErrorHandler, each with a different wrapper carrying the same three values and the
        // callback.
        switch (it.getCode()) {
            case 633:
                ErrorHandler.getInstance().handle(it, new LoginRequestCallback(this, areaCode, phone, pwd, callback));
                break;
            case 640:
                ErrorHandler.getInstance().handle(it, new RiskControlCallback(this, areaCode, phone, pwd, callback));
                break;
            // Stores the verification ids so a follow-up phoneLoginWithCode call can send them,
            // then fails the call with code 645, letting the caller ask for a code.
            case 645:
                // 保存验证请求信息，带验证码重新登录时使用
                VerifyExtraInfo info = VerifyExtraInfo.fromNetResponse(it.getMeta().originStr);
                // If the meta string yields no VerifyExtraInfo, requestState keeps its previous
                // ids, and the 645 failure is still reported.
                if (info != null) {
                    requestState.requestId = info.requestId;
                    requestState.requestToken = info.requestToken;
                }
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                }
                break;
            // Any other code goes straight to the callback with the server's code and message; of
            // all the branches, only this one logs a warning.
            default:
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                }
                Logger2.warn(UserTaskFactory.TAG, "[loginByPassword] failed");
                break;
        }

    }

    /**
     * 获取验证码
     */
    private void getVerifyCodeWithEmail(String phone, String areaCode, CheckRequest checkRequest,
                                        final RemoveBindingCallback callback) {
        // Requests a code for the "phone" account type. The joined number, area code and optional
        // CheckRequest are passed in that order.
        AccountApi.sendPasswordSetCode("phone", phone, areaCode, checkRequest)
                .doOnNext(response -> {
                    // With a null callback a failed response is neither routed nor reported; a
                    // retry through ErrorHandler uses PasswordVerifyCallback with the same phone
                    // and area code.
                    if (!response.isSuccess() && callback != null) {
                        ErrorHandler.getInstance().handle(response,
                                new PasswordVerifyCallback(this, phone, areaCode, callback));
                    }
                })
                .filter(ApiResponse::isSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // On success the request_id, held in a local named uid, is stored
                            // under CODE_SOURCE_PHONE_VERIFY for verifyPhoneCodeWithPhone.
                            if (response.getData() == null) {
                                if (callback != null) {
                                    callback.onFailure(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                                }
                                Logger2.warn(UserTaskFactory.TAG, "[getVerifyCodeWithEmail] failed, errorCode = -10001"
                                        + ", errorMessage = " + ErrorMessages.serverDataErrorMessage());

                            } else {
                                String uid = response.getData().request_id;
                                this.sourceRequestIds.put(CODE_SOURCE_PHONE_VERIFY, uid);

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                Logger2.info(UserTaskFactory.TAG, "[getVerifyCodeWithEmail] success");
                            }

                        },
                        err -> {
                            err.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            }
                            Logger2.warn(UserTaskFactory.TAG, "[getVerifyCodeWithEmail] throwable Msg:" + err.getMessage());
                        });

    }

    /**
     * The second step of password setup: checks the code sent by getVerifyCodeWithPhone and keeps
     * the token the server returns.
     */
    public void verifyPhoneCodeWithPhone(@NonNull String areaCode, @NonNull final String onlyPhoneNum,
                                         @NonNull String code, @NonNull final VerifyCallback callback) {
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[verifierPhoneCodeWithPhone] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[verifierPhoneCodeWithPhone] phone = null");
            return;
        }
        // Normalized here, and in getVerifyCodeWithPhone too, so both calls join the number the
        // same way.
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // Sent with the request_id under CODE_SOURCE_PHONE_VERIFY; if no code was requested first,
        // that value is the empty string.
        AccountApi.checkPasswordSetCode("phone",
                CryptoUtils.joinPhone(areaCode, onlyPhoneNum), code, getSourceToken(CODE_SOURCE_PHONE_VERIFY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // Success needs both the success flag and non-null data. A success
                            // with null data falls into the else branch and is reported with the
                            // response's own code and message.
                            if (it.isSuccess() && it.getData() != null) {
                                String token = it.getData().token;
                                // setPasswordWithPhone reads this token; a later login that
                                // returns a token replaces it.
                                this.sourceRequestIds.put(PHONE_ACCOUNT_TOKEN, token);
                                callback.onSuccess();
                                Logger2.info(UserTaskFactory.TAG, "[token] received");
                            } else {
                                callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                                Logger2.warn(UserTaskFactory.TAG, "[verifierPhoneCodeWithPhone] netError errorCode = %s errorMessage = %s ", it.getCode(), it.getErrorMessage());
                            }
                        },
                        err -> {
                            // A thrown error is reported as -10000; the stack trace is not printed
                            // here.
                            callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            Logger2.warn(UserTaskFactory.TAG, "[verifierPhoneCodeWithPhone] throwable Msg:" + err.toString());
                        });
    }

    /**
     * The last step of password setup; the new password is encrypted before sending.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void setPasswordWithPhone(@NonNull String areaCode, @NonNull final String onlyPhoneNum,
                                     @NonNull String pwd, final SendCodeCallback callback) {
        if (TextUtils.isEmpty(areaCode)) {
            callback.onFailure(new ErrorInfo(-10031, ErrorMessages.invalidAreaCodeMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[setPasswordWithPhone] areaCode = null");
            return;
        }
        if (TextUtils.isEmpty(onlyPhoneNum)) {
            callback.onFailure(new ErrorInfo(-10030, ErrorMessages.invalidPhoneNumberMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[setPasswordWithPhone] phone = null");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            callback.onFailure(new ErrorInfo(-10042, ErrorMessages.emptyPasswordMessage()));
            Logger2.warn(UserTaskFactory.TAG, "[setPasswordWithPhone] targetType = null");
            return;
        }
        // Read before the request is built. If verifyPhoneCodeWithPhone never stored a token, the
        // empty string is sent as the token.
        String token = getSourceToken(PHONE_ACCOUNT_TOKEN);
        areaCode = CountryCodes.normalizeAreaCode(areaCode);
        // The "phone" type, joined number, token and encrypted password are sent in that order,
        // and the result is handled on the main thread.
        AccountApi.setPassword("phone",
                CryptoUtils.joinPhone(areaCode, onlyPhoneNum), token,
                CryptoUtils.encryptPassword(pwd)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // As in the verify step, a success with null data is reported as a
                            // failure carrying the response's code and message.
                            if (it.isSuccess()
                                    && it.getData() != null) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(new ErrorInfo(it.getCode(), it.getErrorMessage()));
                                Logger2.warn(UserTaskFactory.TAG, "[setPasswordWithPhone] netError, errorCode = %s errorMessage = %s", it.getCode(), it.getErrorMessage());
                            }
                        },
                        err -> {
                            if (callback != null) {
                                callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage()));
                            }
                            Logger2.warn(UserTaskFactory.TAG, "[setPasswordWithPhone] throwable Msg: " + err.toString());
                        });
    }

    /**
     * Empties and then nulls the shared map. Every later getSourceToken call or request-id store
     * on this instance throws NullPointerException, so no flow that touches the map may run
     * afterward.
     */
    @Override
    public void run() {
        // The null check lets run be called more than once without throwing.
        if (sourceRequestIds != null) {
            sourceRequestIds.clear();
            sourceRequestIds = null;
        }
    }
    /**
     * A package-private static way into the private request methods for same-package code that
     * holds an instance. This one re-runs code login with a header supplied.
     */
    static void proxyLoginWithPhoneCode(PhoneAccountManager service, String code, String phone, String header,
                                        BindJsonCallback callback) {
        service.loginWithPhoneCode(code, phone, header, callback);
    }

    /**
     * Re-runs the login-code request with the nonce, header and signature filled in, keeping the
     * positional meaning of the first two arguments.
     */
    static void proxyPhoneLoginCode(PhoneAccountManager service, String areaCode, String xDevice, String xNonce,
                                    String header, String xSignature, RemoveBindingCallback callback) {
        service.requestPhoneLoginCode(areaCode, xDevice, xNonce, header, xSignature, callback);
    }

    /**
     * Re-runs the bind-code request with the extra header values; a success again stores its
     * request_id under CODE_SOURCE_PHONE_BIND.
     */
    static void proxyPhoneBindCode(PhoneAccountManager service, String areaCode, String xDevice, String xNonce,
                                   String header, String xSignature, EmailVerifyCallback callback) {
        service.requestPhoneBindCode(areaCode, xDevice, xNonce, header, xSignature, callback);
    }

    /**
     * Re-runs the current-phone code request with uid in front, matching
     * requestOldPhoneReBindCode's parameter order.
     */
    static void proxyOldPhoneReBindCode(PhoneAccountManager service, long uid, String areaCode, String xDevice,
                                        String xNonce, String header, String xSignature, SmsCallback callback) {
        service.requestOldPhoneReBindCode(uid, areaCode, xDevice, xNonce, header, xSignature, callback);
    }

    /**
     * Re-runs the new-phone code request with all nine values, including scene and param.
     */
    static void proxyNewPhoneReBindCode(PhoneAccountManager service, String areaCode, String xDevice, long xUid,
                                        int xScene, String xParam, String xNonce, String header, String xSignature,
                                        LoginStatusCallback callback) {
        service.requestNewPhoneReBindCode(areaCode, xDevice, xUid, xScene, xParam, xNonce, header, xSignature, callback);
    }

    /**
     * Re-runs the account-status check, this time able to pass a CheckRequest, which the first
     * attempt sends as null.
     */
    static void proxyCheckPhoneAccountInfo(PhoneAccountManager service, String phone, String areaCode,
                                           String targetType, CheckRequest checkRequest, BindingCheckCallback callback) {
        service.checkPhoneAccountInfo(phone, areaCode, targetType, checkRequest, callback);
    }

    /**
     * Re-runs the password-setup code request with a CheckRequest; a success replaces the
     * CODE_SOURCE_PHONE_VERIFY entry.
     */
    static void proxyVerifyCodeWithEmail(PhoneAccountManager service, String phone, String areaCode,
                                         CheckRequest checkRequest, RemoveBindingCallback callback) {
        service.getVerifyCodeWithEmail(phone, areaCode, checkRequest, callback);
    }
}
