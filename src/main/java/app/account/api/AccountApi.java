/*
 * Builds account requests for sending codes, logging in by phone, email, password, third-party or
 * one-click, binding and rebinding, profile changes, sessions and logoff, and hands each to RxNet
 * as an Observable of RxResponse typed to the expected result. Most public methods create a fresh
 * private request class per call, fill its @SerializedName fields and pass it on, so requests
 * share no state. The one shared state is the static lastRequestTime, which throttles five bind,
 * unbind and third-party calls together and answers a refused call locally with code -10000.
 * Code-sending calls attach slider data only when both of its parts are present, and many requests
 * also carry the fixed VCODE_SLIDER and the literal app type "android". Profile updates strip age
 * and uid from the caller's JSON before sending, and logout alone reports through a listener
 * instead of an Observable.
 */
package app.account.api;

import android.text.TextUtils;

import m.a.J.j.request.RequestInfo;
import app.http2.Http;
import app.login.email.SendCodeResult;
import app.login.email.VerifyTokenResult;
import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import app.network.core.ApiResponse;
import app.network.request.ApiRequest;
import app.network.request.JsonBodyParams;
import app.user.request.AppAccessRequest;
import app.user.request.BlackBoxRequest;
import app.user.request.CheckRequest;
import app.user.request.OperatorRequest;
import app.user.request.TokenRequest;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import rx.Observable;

import login.model.LoginInfo;
import login.model.OneKeyLoginInfo;
import login.model.SocialLoginInfo;
import login.model.ThirdPartyLoginInfo;
import login.model.VerifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.user.NvwaUserProfile;

import user.sdk.model.BindInfoResponse;
import user.sdk.model.BindResponse;
import user.sdk.model.CheckTypeModel;
import user.sdk.model.SessionModel;
import user.sdk.model.UnbindResponse;
import user.sdk.model.callback.ResponseEventListener;
import user.sdk.model.callback.SeqResponse;

/**
 * Holds only static members, so lastRequestTime, its one mutable value, is shared by every caller
 * in the process.
 */
public class AccountApi {

    /**
     * The starting value -1 means no throttled call has gone out yet, so the first one always
     * passes. Here it is written only after a throttled method passes its check. It is public and
     * not final, so other code can read it too, and setting it back to -1 reopens the window at
     * once.
     */
    public static long lastRequestTime = -1;

    public static final String VCODE_SLIDER = "vcd02"; // 所有滑块对应的vcode都是定值：vcd02
    /**
     * Raising this widens the window for all five throttled methods at once, because they compare
     * against the same timestamp.
     */
    public static final int THROTTLE_MS = 500;

    /** Whether the last throttled call went out less than THROTTLE_MS ago (a clock stepped back counts as not). */
    private static boolean isThrottled() {
        // Worked through: with lastRequestTime 1000, a call at 1499 gives 499 and is throttled,
        // while a clock stepped back to 900 gives -100 and passes.
        long since = System.currentTimeMillis() - lastRequestTime;
        return lastRequestTime != -1 && since >= 0 && since < THROTTLE_MS;
    }

    /**
     * Asks for a code to bind the given phone and reads the reply as RequestInfo. The fixed vcode,
     * the area code and the caller's request token are sent every time. Slider data is optional.
     */
    public static Observable<RxResponse<RequestInfo>> sendBindCode(String phone, String areaCode, String blackBox,
                                                           String validateToken, String requestToken) {
        BindSendCodeRequest request = new BindSendCodeRequest();

        // TextUtils.isEmpty is true for null or a zero-length string. With blackBox "abc" and
        // validateToken null, slider_check_info stays null and the code request goes out without
        // slider data. Every send-code method here applies the same rule.
        if (!TextUtils.isEmpty(blackBox) && !TextUtils.isEmpty(validateToken)) {
            BlackBoxRequest slider_check_info = new BlackBoxRequest();
            slider_check_info.black_box = blackBox;
            slider_check_info.validate_token = validateToken;
            request.slider_check_info = slider_check_info;
        }

        request.vcode = VCODE_SLIDER;
        request.phone = phone;
        request.area_code = areaCode;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, RequestInfo.class);
    }

    /**
     * Builds exactly the same set of fields as sendBindCode, in the same way, so only
     * PhoneSendCodeRequest's urlKey sets the two calls apart.
     */
    public static Observable<RxResponse<RequestInfo>> sendPhoneCode(String phone, String areaCode, String blackBox,
                                                            String validateToken, String requestToken) {
        PhoneSendCodeRequest request = new PhoneSendCodeRequest();

        if (!TextUtils.isEmpty(blackBox) && !TextUtils.isEmpty(validateToken)) {
            BlackBoxRequest slider_check_info = new BlackBoxRequest();
            slider_check_info.black_box = blackBox;
            slider_check_info.validate_token = validateToken;
            request.slider_check_info = slider_check_info;
        }


        request.vcode = VCODE_SLIDER;
        request.phone = phone;
        request.area_code = areaCode;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, RequestInfo.class);
    }


    /**
     * Pairs the typed code with the reqId that the code-sending step produced, adding the token
     * and the fixed vcode but no slider block. The reply is left as a raw JsonElement for the
     * caller to parse.
     */
    public static Observable<RxResponse<JsonElement>> loginByPhone(String phone, String code, String reqId, String token) {
        PhoneLoginRequest request = new PhoneLoginRequest();
        request.phone = phone;
        request.code = code;
        request.request_id = reqId;
        request.request_token = token;
        request.vcode = VCODE_SLIDER;

        return RxNet.fetchVariant(request, JsonElement.class);
    }


    /**
     * Sends the profile JSON, minus top-level age and uid, as the whole body of the request. If
     * parsing fails, the body falls back to the empty object "{}" instead of aborting, so a
     * malformed string still causes a request. For example, {"nick":"a","uid":7} goes out as
     * {"nick":"a"}.
     */
    public static Observable<RxResponse<JsonElement>> updateProfileV2(String profile) {
        String jsonString = "{}";
        JSONObject mJsonObject = parseJsonStrippingFields(profile);

        if (mJsonObject != null) {
            jsonString = mJsonObject.toString();
        }

        ProfileUpdateV2Request request = new ProfileUpdateV2Request(jsonString);
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * Uses the same stripping and "{}" fallback as updateProfileV2, but wraps the result in
     * ProfileUpdateRequest and reads the reply as a plain Object.
     */
    public static Observable<RxResponse<Object>> updateProfile(String profile) {
        String jsonString = "{}";
        JSONObject mJsonObject = parseJsonStrippingFields(profile);

        if (mJsonObject != null) {
            jsonString = mJsonObject.toString();
        }

        ProfileUpdateRequest request = new ProfileUpdateRequest(jsonString);
        return RxNet.fetchVariant(request, Object.class);
    }

    /**
     * The email counterpart of the phone code calls. It uses the same slider rule and the fixed
     * vcode, and sends no area code.
     */
    public static Observable<RxResponse<RequestInfo>> sendEmailCode(String email, String blackBox, String validateToken,
                                                            String requestToken ) {
        EmailSendCodeRequest request = new EmailSendCodeRequest();

        if (!TextUtils.isEmpty(blackBox) && !TextUtils.isEmpty(validateToken)) {
            BlackBoxRequest slider_check_info = new BlackBoxRequest();
            slider_check_info.black_box = blackBox;
            slider_check_info.validate_token = validateToken;
            request.slider_check_info = slider_check_info;
        }

        request.vcode = VCODE_SLIDER;
        request.email = email;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, RequestInfo.class);
    }

    /**
     * Sends the new password together with a token that the caller carries over.
     * checkPasswordSetCode returns a VerifyTokenResult, but nothing in this class passes one to
     * the other.
     */
    public static Observable<RxResponse<Object>> setPassword(String type, String account, String token, String password) {
        PasswordSetRequest request = new PasswordSetRequest();
        request.type = type;
        request.account = account;
        request.token = token;
        request.password = password;
        return RxNet.fetchVariant(request, Object.class);
    }

    /**
     * The empty SessionCheckRequest contributes nothing beyond its urlKey. Like queryBind, logoff,
     * getProfile and checkUnbind, it goes through RxNet.fetch rather than fetchVariant.
     */
    public static Observable<RxResponse<SessionModel>> checkSession() {
        SessionCheckRequest request = new SessionCheckRequest();
        return RxNet.fetch(request, SessionModel.class);
    }


    /**
     * A one-field request: only the given token is sent, with no vcode and no app type.
     */
    public static Observable<RxResponse<JsonElement>> loginByJiguang(String token) {
        JiguangClickLoginRequest request = new JiguangClickLoginRequest();
        request.login_token = token;
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * The int visitor is sent exactly as given, and app_type is always the literal "android".
     */
    public static Observable<RxResponse<JsonElement>> loginVisitor(int visitor) {
        VisitorLoginRequest request = new VisitorLoginRequest();
        request.visitor = visitor;
        request.app_type = "android";
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * Checks a code for the current phone in the rebinding sequence. The reply type is
     * SeqResponse, and sendNewCode takes a seqId, which is the point where a value from this step
     * can be passed on.
     */
    public static Observable<RxResponse<SeqResponse>> checkCurrentCode(long uid, String code, String requestId, String phone) {
        RebindCheckCurCodeRequest request = new RebindCheckCurCodeRequest();
        request.code = code;
        request.uid = uid;
        request.request_id = requestId;
        request.phone = phone;
        return RxNet.fetchVariant(request, SeqResponse.class);
    }

    /**
     * Takes no input and sends an empty request. The reply is read as BindInfoResponse, the same
     * type that the bind-changing calls return.
     */
    public static Observable<RxResponse<BindInfoResponse>> queryBind() {
        BindQueryRequest request = new BindQueryRequest();
        return RxNet.fetch(request, BindInfoResponse.class);
    }

    /**
     * Confirms a bind code by sending the phone, the code, the request id from the send step and
     * the uid, plus app_type "android".
     */
    public static Observable<RxResponse<BindInfoResponse>> checkBindCode(String phone, String code, String requestId, long uid) {
        BindCheckCodeRequest request = new BindCheckCodeRequest();
        request.phone = phone;
        request.code = code;
        request.request_id = requestId;
        request.uid = uid;
        request.app_type = "android";

        return RxNet.fetchVariant(request, BindInfoResponse.class);
    }

    /**
     * Only app_type "android" is sent. The call goes through RxNet.fetch.
     */
    public static Observable<RxResponse<Object>> logoff() {
        LogoffRequest request = new LogoffRequest();
        request.app_type = "android";
        return RxNet.fetch(request, Object.class);
    }


    /**
     * Copies four values from thirdPartyLoginInfo into UnbindRequest. A null argument throws
     * NullPointerException only after the throttle check has passed and lastRequestTime has been
     * stamped, so even that failed call blocks the next throttled call for up to 500 ms.
     */
    public static Observable<RxResponse<BindInfoResponse>> unbind(ThirdPartyLoginInfo thirdPartyLoginInfo) {
        // Throttle shared through the one static lastRequestTime by five methods: unbind, both
        // loginThirdPart overloads, bindThirdPart and bindOneClick. A call to any of them blocks
        // all the others too. For example, if a call goes out at 1000 ms, a second at 1300 ms is
        // refused because 300 < 500, and one at 1500 ms goes through because 500 is not < 500. If
        // the wall clock steps backwards, the difference goes negative, and that counts as
        // outside the window.
        if (isThrottled()) {
            // A refused call never reaches the network. It returns a ready RxResponse through
            // Observable.just, so subscribers see it in onNext, not onError, and have to check the
            // code to tell it apart.
            RxResponse<BindInfoResponse> response = new RxResponse<>();
            response.setCode(-10000);
            response.setErrorMsg("短时间内收到多次请求");
            return Observable.just(response);
        }
        // The time is stamped only after the check passes, so refused calls don't push the window
        // forward. If a call is accepted at 1000 and refused at 1300 and 1450, a call at 1500
        // still goes through.
        lastRequestTime = System.currentTimeMillis();

        UnbindRequest request = new UnbindRequest();
        request.plat = thirdPartyLoginInfo.platform;
        request.email = thirdPartyLoginInfo.email;
        request.code = thirdPartyLoginInfo.code;
        request.request_id = thirdPartyLoginInfo.requestId;

        return RxNet.fetchVariant(request, BindInfoResponse.class);
    }

    /**
     * Sends a code to the phone currently bound to uid. It follows the same slider rule, fixed
     * vcode and request token handling as the other send-code calls.
     */
    public static Observable<RxResponse<RequestInfo>> sendCurrentCode(String areaCode, String phone, long uid, String blackBox, String validateToken, String requestToken) {
        RebindSendCurCodeRequest request = new RebindSendCurCodeRequest();

        if (!TextUtils.isEmpty(blackBox) && !TextUtils.isEmpty(validateToken)) {
            BlackBoxRequest slider_check_info = new BlackBoxRequest();
            slider_check_info.black_box = blackBox;
            slider_check_info.validate_token = validateToken;
            request.slider_check_info = slider_check_info;
        }

        request.vcode = VCODE_SLIDER;
        request.area_code = areaCode;
        request.phone = phone;
        request.uid = uid;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, RequestInfo.class);
    }


    /**
     * Parses json and drops the top-level keys "age" and "uid", leaving nested keys of the same
     * name untouched. Only the parse can throw here, so null comes back exactly when the input is
     * not a JSON object. For example, an array string such as "[1]" prints a stack trace and
     * yields null, which makes both profile updates send "{}".
     */
    public static JSONObject parseJsonStrippingFields(String json) {
        JSONObject mJsonObject = null;
        try {
            mJsonObject = new JSONObject(json);
            if(mJsonObject.has("age")){
                mJsonObject.remove("age");
            }

            if(mJsonObject.has("uid")){
                mJsonObject.remove("uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mJsonObject;
    }

    /**
     * Sends a code to the new phone in the rebinding sequence. Besides the usual send-code fields
     * it passes force and seqId unchanged, and force is an int copied without any range check.
     */
    public static Observable<RxResponse<RequestInfo>> sendNewCode(String areaCode, String phone, long uid, int force, String seqId, String blackBox, String validateToken, String requestToken) {
        RebindSendNewCodeRequest request = new RebindSendNewCodeRequest();
        if (!TextUtils.isEmpty(blackBox) && !TextUtils.isEmpty(validateToken)) {
            BlackBoxRequest slider_check_info = new BlackBoxRequest();
            slider_check_info.black_box = blackBox;
            slider_check_info.validate_token = validateToken;
            request.slider_check_info = slider_check_info;
        }

        request.vcode = VCODE_SLIDER;
        request.phone = phone;
        request.uid = uid;
        request.area_code = areaCode;
        request.force = force;
        request.seq_id = seqId;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, RequestInfo.class);
    }


    /**
     * The email version of loginByPhone. It pairs the code with reqId, adds the fixed vcode and
     * the request token, and returns raw JSON.
     */
    public static Observable<RxResponse<JsonElement>> loginByEmail(String email, String code, String reqId, String requestToken) {
        EmailLoginRequest request = new EmailLoginRequest();

        request.email = email;
        request.code = code;
        request.request_id = reqId;
        request.vcode = VCODE_SLIDER;
        request.request_token = requestToken;

        return RxNet.fetchVariant(request, JsonElement.class);
    }


    /**
     * checkInfo is passed through as the nested check_info object, so a null stays null. No slider
     * block is built here, unlike in the phone and email code calls.
     */
    public static Observable<RxResponse<JsonElement>> loginByPassword(String type, String account, String password, String areaCode, CheckRequest checkInfo) {
        PasswordLoginRequest request = new PasswordLoginRequest();
        request.type = type;
        request.account = account;
        request.password = password;
        request.check_info = checkInfo;
        request.area_code = areaCode;
        request.vcode = VCODE_SLIDER;

        return RxNet.fetchVariant(request, JsonElement.class);
    }


    /**
     * Mirrors checkCurrentCode for the new phone, but also sends app_type "android" and reads the
     * reply as BindInfoResponse.
     */
    public static Observable<RxResponse<BindInfoResponse>> checkNewCode(long uid, String code, String requestId, String phone) {
        RebindCheckNewCodeRequest request = new RebindCheckNewCodeRequest();

        request.code = code;
        request.uid = uid;
        request.request_id = requestId;
        request.phone = phone;
        request.app_type = "android";

        return RxNet.fetchVariant(request, BindInfoResponse.class);
    }


    /**
     * Shares the throttle with unbind. It builds the request from loose arguments and fixes
     * app_type to "android". external_id, nick_name, portrait, media_info and ua are left null in
     * this overload.
     */
    public static Observable<RxResponse<JsonElement>> loginThirdPart(String plat, String appId, String openId, String code,
                                                             String accessToken, String idToken) {
        if (isThrottled()) {
            RxResponse<JsonElement> response = new RxResponse<>();
            response.setCode(-10000);
            response.setErrorMsg("短时间内收到多次请求");
            return Observable.just(response);
        }

        lastRequestTime = System.currentTimeMillis();

        ThirdPartLoginRequest request = new ThirdPartLoginRequest();

        request.plat = plat;
        request.app_id = appId;
        request.openid = openId;
        request.code = code;
        request.access_token = accessToken;
        request.app_type = "android";
        request.idtoken = idToken;


        return RxNet.fetchVariant(request, JsonElement.class);
    }


    /**
     * Uses the same endpoint and throttle as the overload above, but every field, app_type
     * included, comes from socialLoginInfo. app_type is therefore whatever the caller set, not a
     * fixed "android". A null argument fails only after the time has been stamped.
     */
    public static Observable<RxResponse<JsonElement>> loginThirdPart(SocialLoginInfo socialLoginInfo) {
        if (isThrottled()) {
            RxResponse<JsonElement> response = new RxResponse<>();
            response.setCode(-10000);
            response.setErrorMsg("短时间内收到多次请求");
            return Observable.just(response);
        }
        lastRequestTime = System.currentTimeMillis();

        ThirdPartLoginRequest request = new ThirdPartLoginRequest();

        request.access_token = socialLoginInfo.accessToken;
        request.app_type = socialLoginInfo.appType;
        request.app_id = socialLoginInfo.appId;
        request.idtoken = socialLoginInfo.idToken;
        request.code = socialLoginInfo.code;
        request.openid = socialLoginInfo.openId;
        request.external_id = socialLoginInfo.externalId;
        request.nick_name = socialLoginInfo.nickName;
        request.portrait = socialLoginInfo.portrait;
        request.plat = socialLoginInfo.platform;
        request.media_info = socialLoginInfo.mediaInfo;
        request.ua = socialLoginInfo.ua;

        return RxNet.fetchVariant(request, JsonElement.class);
    }


    /**
     * Throttled like unbind. It copies eleven fields from thirdPartLoginInfo and adds a fixed
     * app_type. Two of them, email and request_id, are the same values that unbind sends.
     */
    public static Observable<RxResponse<BindInfoResponse>> bindThirdPart(ThirdPartyLoginInfo thirdPartLoginInfo) {

        if (isThrottled()) {
            RxResponse<BindInfoResponse> response = new RxResponse<>();
            response.setCode(-10000);
            response.setErrorMsg("短时间内收到多次请求");
            return Observable.just(response);
        }
        lastRequestTime = System.currentTimeMillis();

        ThirdBindRequest request = new ThirdBindRequest();

        request.plat = thirdPartLoginInfo.platform;
        request.app_id = thirdPartLoginInfo.appId;
        request.openid = thirdPartLoginInfo.openId;
        request.code = thirdPartLoginInfo.code;
        request.access_token = thirdPartLoginInfo.accessToken;
        request.external_id = thirdPartLoginInfo.externalId;
        request.idtoken = thirdPartLoginInfo.idToken;
        request.nick_name = thirdPartLoginInfo.nickName;
        request.portrait = thirdPartLoginInfo.portrait;
        request.email = thirdPartLoginInfo.email;
        request.request_id = thirdPartLoginInfo.requestId;
        request.app_type = "android";

        return RxNet.fetchVariant(request, BindInfoResponse.class);
    }


    /**
     * Serializes profile with its own toJson and passes the result through updateProfile. That
     * step strips age and uid, and falls back to "{}" if the output can't be parsed as an object.
     */
    public static Observable<RxResponse<Object>> updateProfileFromUser(NvwaUserProfile profile) {
        String jsonString = profile.toJson();
        return updateProfile(jsonString);
    }


    /**
     * The id is a long, sent as given through RxNet.fetch, and the reply stays raw JSON.
     */
    public static Observable<RxResponse<JsonElement>> getProfile(long id) {
        ProfileGetRequest request = new ProfileGetRequest();
        request.id = id;
        return RxNet.fetch(request, JsonElement.class);
    }


    /**
     * Unlike the other methods, sends the empty SessionLogoutRequest through
     * Http.getWithInferredType and reports to listener, wrapped in LoginCallbackAdapter. Nothing
     * is returned, so the caller cannot chain or cancel the call.
     */
    public static void  logout(@NonNull ResponseEventListener listener) {
        SessionLogoutRequest request = new SessionLogoutRequest();
        Http.getWithInferredType(request, new LoginCallbackAdapter(listener));
    }

    /**
     * Sends the app id and the access token as given. No vcode, app type or throttle is involved.
     */
    public static Observable<RxResponse<JsonElement>> loginOneClick(String appId, String accessToken) {
        PhoneOneClickLoginRequest request = new PhoneOneClickLoginRequest();
        request.app_id = appId;
        request.access_token = accessToken;
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * Sends the three operator values as given, under their snake_case keys.
     */
    public static Observable<RxResponse<JsonElement>> loginOneClickMob(String token, String opToken, String operator) {
        PhoneOneClickMobRequest request = new PhoneOneClickMobRequest();
        request.token = token;
        request.op_token = opToken;
        request.operator = operator;
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    /**
     * Sends type, account, area code, target type and check info as given, along with the fixed
     * vcode. The reply is read as CheckTypeModel.
     */
    public static Observable<RxResponse<CheckTypeModel>> checkAccountStatus(String type, String account, String areaCode, String targetType, CheckRequest checkInfo) {
        AccountStatusCheckRequest request = new AccountStatusCheckRequest();
        request.type = type;
        request.account = account;
        request.area_code = areaCode;
        request.target_type = targetType;
        request.vcode = VCODE_SLIDER;
        request.check_info = checkInfo;


        return RxNet.fetchVariant(request, CheckTypeModel.class);
    }

    /**
     * Unlike the phone and email send-code calls, takes a ready CheckRequest instead of building
     * slider data from blackBox and validateToken.
     */
    public static Observable<RxResponse<SendCodeResult>> sendPasswordSetCode(String type, String account, String areaCode, CheckRequest checkInfo) {
        PasswordSetSendCodeRequest request = new PasswordSetSendCodeRequest();
        request.type = type;
        request.account = account;
        request.area_code = areaCode;
        request.check_info = checkInfo;
        request.vcode = VCODE_SLIDER;
        return RxNet.fetchVariant(request, SendCodeResult.class);
    }

    /**
     * Pairs the code with requestId from the send step. The VerifyTokenResult it returns is
     * separate from setPassword's token argument unless the caller links them.
     */
    public static Observable<RxResponse<VerifyTokenResult>> checkPasswordSetCode(String type, String account, String code, String requestId) {
        PasswordSetCheckCodeRequest request = new PasswordSetCheckCodeRequest();
        request.type = type;
        request.account = account;
        request.code = code;
        request.request_id = requestId;
        return RxNet.fetchVariant(request, VerifyTokenResult.class);
    }

    /**
     * Throttled like unbind. type comes from oneKeyLoginInfo.platform, and the three nested
     * objects are copied as given, so any of them may be null.
     */
    public static Observable<RxResponse<BindInfoResponse>> bindOneClick(OneKeyLoginInfo oneKeyLoginInfo) {
        if (isThrottled()) {
            RxResponse<BindInfoResponse> response = new RxResponse<>();
            response.setCode(-10000);
            response.setErrorMsg("短时间内收到多次请求");
            return Observable.just(response);
        }
        lastRequestTime = System.currentTimeMillis();

        PhoneOneClickBindRequest request = new PhoneOneClickBindRequest();
        request.type = oneKeyLoginInfo.platform;
        request.app_type = "android";
        request.fenronia = oneKeyLoginInfo.fenroniaInfo;
        request.jiguang = oneKeyLoginInfo.jiGuangInfo;
        request.mob = oneKeyLoginInfo.mobInfo;

        return RxNet.fetchVariant(request, BindInfoResponse.class);
    }

    public static Observable<RxResponse<UnbindResponse>> checkUnbind(@NonNull String plat) {
        CheckUnbindRequest request = new CheckUnbindRequest();
        request.plat = plat;
        return RxNet.fetch(request, UnbindResponse.class);
    }

    /**
     * Sends the platform and the token from loginInfo with appType fixed to "android". The reply
     * is read as BindResponse.
     */
    public static Observable<RxResponse<BindResponse>> checkOneKeyBind(LoginInfo loginInfo) {
        OneKeyBindCheckRequest request = new OneKeyBindCheckRequest();
        request.plat = loginInfo.platform;
        request.token = loginInfo.token;
        request.appType = "android";
        return RxNet.fetchVariant(request, BindResponse.class);
    }

    /**
     * Copies the values from verifyInfo field by field, as written below, and fixes appType to
     * "android". isBind takes verified.
     */
    public static Observable<RxResponse<JsonElement>> oneKeyBind(VerifyInfo verifyInfo) {
        OneKeyBindRequest request = new OneKeyBindRequest();
        request.requestId = verifyInfo.token;
        request.plat = verifyInfo.requestToken;
        request.isBind = verifyInfo.verified;
        request.appType = "android";
        request.mediaInfo = verifyInfo.box;
        request.ua = verifyInfo.tdToken;
        return RxNet.fetchVariant(request, JsonElement.class);
    }

    @ApiRequest(urlKey = "ACCOUNT_ONE_KEY_BIND")
    private static class OneKeyBindRequest {
        @SerializedName("request_id")
        public String requestId;
        @SerializedName("plat")
        public String plat;
        @SerializedName("is_bind")
        public boolean isBind;
        @SerializedName("app_type")
        public String appType;
        @SerializedName("media_info")
        public String mediaInfo;
        @SerializedName("ua")
        public String ua;
    }

    /**
     * appType is camelCase in Java and appears as "app_type" in the JSON.
     */
    @ApiRequest(urlKey = "ACCOUNT_ONE_KEY_BIND_CHECK")
    private static class OneKeyBindCheckRequest {
        @SerializedName("plat")
        public String plat;
        @SerializedName("token")
        public String token;
        @SerializedName("app_type")
        public String appType;
    }

    /**
     * The only field is the platform that the unbind check refers to.
     */
    @ApiRequest(urlKey = "ACCOUNT_CHECK_UNBIND")
    private static class CheckUnbindRequest {
        @SerializedName("plat")
        public String plat;
    }

    /**
     * Holds three nested request objects under separate keys. oneKeyLoginInfo decides which of
     * them are filled, and any left unset stay null.
     */
    @ApiRequest(urlKey = "ACCOUNT_PHONE_ONE_CLICK_BIND")
    private static class PhoneOneClickBindRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("app_type")
        public String app_type;
        @SerializedName("fenronia")
        public AppAccessRequest fenronia;
        @SerializedName("jiguang")
        public TokenRequest jiguang;
        @SerializedName("mob")
        public OperatorRequest mob;
    }

    /**
     * All four values come straight from setPassword, with no vcode or check info attached.
     */
    @ApiRequest(urlKey = "ACCOUNT_PASSWORD_SET")
    private static class PasswordSetRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("token")
        public String token;
        @SerializedName("password")
        public String password;
    }

    /**
     * Carries the code and the request_id from the matching send step.
     */
    @ApiRequest(urlKey = "ACCOUNT_PASSWORD_SET_CHECK_CODE")
    private static class PasswordSetCheckCodeRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("code")
        public String code;
        @SerializedName("request_id")
        public String request_id;
    }

    /**
     * Holds check_info as a nested CheckRequest rather than the BlackBoxRequest used by the phone
     * and email send-code requests.
     */
    @ApiRequest(urlKey = "ACCOUNT_PASSWORD_SET_SEND_CODE")
    private static class PasswordSetSendCodeRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("area_code")
        public String area_code;
        @SerializedName("check_info")
        public CheckRequest check_info;
        @SerializedName("vcode")
        public String vcode;
    }

    /**
     * Combines password credentials with check_info, area_code and the fixed vcode.
     */
    @ApiRequest(urlKey = "ACCOUNT_PASSWORD_LOGIN")
    private static class PasswordLoginRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("password")
        public String password;
        @SerializedName("check_info")
        public CheckRequest check_info;
        @SerializedName("area_code")
        public String area_code;
        @SerializedName("vcode")
        public String vcode;
    }

    /**
     * target_type is sent alongside the account fields. The meaning of its values is set by the
     * caller.
     */
    @ApiRequest(urlKey = "ACCOUNT_STATUS_CHECK")
    private static class AccountStatusCheckRequest {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("area_code")
        public String area_code;
        @SerializedName("target_type")
        public String target_type;
        @SerializedName("vcode")
        public String vcode;
        @SerializedName("check_info")
        public CheckRequest check_info;
    }

    /**
     * Has the same shape as PhoneLoginRequest, with email in place of phone.
     */
    @ApiRequest(urlKey = "ACCOUNT_EMAIL_LOGIN")
    private static class EmailLoginRequest {
        @SerializedName("email")
        public String email;
        @SerializedName("code")
        public String code;
        @SerializedName("request_id")
        public String request_id;
        @SerializedName("vcode")
        public String vcode;
        @SerializedName("request_token")
        public String request_token;
    }

    /**
     * area_code is declared, but sendEmailCode never fills it.
     */
    @ApiRequest(urlKey = "EMAIL_SEND_CODE")
    private static class EmailSendCodeRequest {

        @SerializedName("email")
        public String email;

        @SerializedName("vcode")
        public String vcode;

        @SerializedName("slider_check_info")
        public BlackBoxRequest slider_check_info;

        @SerializedName("request_token")
        public String request_token;

        @SerializedName("area_code")
        public String area_code;
    }

    /**
     * Sends three operator strings under "token", "op_token" and "operator".
     */
    @ApiRequest(urlKey = "ACCOUNT_PHONE_ONE_CLICK_MOB")
    private static class PhoneOneClickMobRequest {
        @SerializedName("token")
        public String token;
        @SerializedName("op_token")
        public String op_token;
        @SerializedName("operator")
        public String operator;
    }

    /**
     * Only the app id and the access token are sent.
     */
    @ApiRequest(urlKey = "ACCOUNT_PHONE_ONE_CLICK_LOGIN")
    private static class PhoneOneClickLoginRequest {
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("access_token")
        public String access_token;
    }

    /**
     * A single login_token field.
     */
    @ApiRequest(urlKey = "ACCOUNT_PHONE_JIGUANG_CLICK_LOGIN")
    private static class JiguangClickLoginRequest {
        @SerializedName("login_token")
        public String login_token;
    }

    /**
     * Has no fields, so the request carries nothing beyond what its urlKey selects.
     */
    @ApiRequest(urlKey = "USERCETER_SESSION_LOGOUT")
    private static class SessionLogoutRequest {

    }

    /**
     * Declares no fields of its own. Its content is the JSON string handed to the JsonBodyParams
     * constructor, which updateProfileV2 has already stripped of age and uid.
     */
    @ApiRequest(urlKey = "USER_PROFILE_UPDATE_V2")
    private static class ProfileUpdateV2Request extends JsonBodyParams {

        public ProfileUpdateV2Request(@NonNull String json) {
            super(json);
        }
    }

    /**
     * id is a primitive long, so an unset value would be 0 rather than null.
     */
    @ApiRequest(urlKey = "USER_PROFILE_GET")
    private static class ProfileGetRequest {
        @SerializedName("id")
        public long id;
    }

    /**
     * Like ProfileUpdateV2Request, it carries only the prepared JSON string, under a different
     * urlKey.
     */
    @ApiRequest(urlKey = "USER_PROFILE_UPDATE")
    private static class ProfileUpdateRequest extends JsonBodyParams {

        public ProfileUpdateRequest(@NonNull String json) {
            super(json);
        }
    }

    /**
     * Four fields, all filled from the ThirdPartyLoginInfo passed to unbind.
     */
    @ApiRequest(urlKey = "ACCOUNT_UNBIND")
    private static class UnbindRequest {
        @SerializedName("plat")
        public String plat;
        @SerializedName("email")
        public String email;
        @SerializedName("code")
        public String code;
        @SerializedName("request_id")
        public String request_id;
    }

    /**
     * Twelve fields: eleven copied by bindThirdPart and app_type fixed to "android".
     */
    @ApiRequest(urlKey = "ACCOUNT_THIRD_BIND")
    private static class ThirdBindRequest {
        @SerializedName("plat")
        public String plat;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("openid")
        public String openid;
        @SerializedName("code")
        public String code;
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("external_id")
        public String external_id;
        @SerializedName("idtoken")
        public String idtoken;
        @SerializedName("nick_name")
        public String nick_name;
        @SerializedName("portrait")
        public String portrait;
        @SerializedName("email")
        public String email;
        @SerializedName("request_id")
        public String request_id;
        @SerializedName("app_type")
        public String app_type;
    }

    /**
     * Shared by both loginThirdPart overloads. The first fills seven fields and the second fills
     * all twelve.
     */
    @ApiRequest(urlKey = "ACCOUNT_THIRDPART_LOGIN")
    private static class ThirdPartLoginRequest {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("app_type")
        public String app_type;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("idtoken")
        public String idtoken;
        @SerializedName("code")
        public String code;
        @SerializedName("openid")
        public String openid;
        @SerializedName("external_id")
        public String external_id;
        @SerializedName("nick_name")
        public String nick_name;
        @SerializedName("portrait")
        public String portrait;
        @SerializedName("plat")
        public String plat;
        @SerializedName("media_info")
        public String media_info;
        @SerializedName("ua")
        public String ua;
    }

    /**
     * An empty body, used by checkSession.
     */
    @ApiRequest(urlKey = "ACCOUNT_SESSION_CHECK")
    private static class SessionCheckRequest {

    }

    /**
     * Only app_type is sent, always "android".
     */
    @ApiRequest(urlKey = "ACCOUNT_LOGOFF")
    private static class LogoffRequest {
        @SerializedName("app_type")
        public String app_type;
    }

    /**
     * Has the same fields as RebindCheckCurCodeRequest plus app_type. uid is a primitive long and
     * defaults to 0.
     */
    @ApiRequest(urlKey = "REBIND_CHECK_NEW_CODE")
    private static class RebindCheckNewCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("code")
        public String code;
        @SerializedName("uid")
        public long uid;
        @SerializedName("request_id")
        public String request_id;
        @SerializedName("app_type")
        public String app_type;
    }

    /**
     * The rebinding send request with the extra force and seq_id fields. force is an int and
     * defaults to 0 if unset.
     */
    @ApiRequest(urlKey = "REBIND_SEND_NEW_CODE")
    private static class RebindSendNewCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("uid")
        public long uid;
        @SerializedName("slider_check_info")
        public BlackBoxRequest slider_check_info;
        @SerializedName("vcode")
        public String vcode;
        @SerializedName("seq_id")
        public String seq_id;
        @SerializedName("request_token")
        public String request_token;
        @SerializedName("force")
        public int force;
        @SerializedName("area_code")
        public String area_code;
    }

    /**
     * phone, code, uid and request_id for checking the current phone's code.
     */
    @ApiRequest(urlKey = "REBIND_CHECK_CUR_CODE")
    private static class RebindCheckCurCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("code")
        public String code;
        @SerializedName("uid")
        public long uid;
        @SerializedName("request_id")
        public String request_id;
    }

    /**
     * Has the same fields as BindSendCodeRequest plus uid.
     */
    @ApiRequest(urlKey = "REBIND_SEND_CUR_CODE")
    private static class RebindSendCurCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("uid")
        public long uid;
        @SerializedName("slider_check_info")
        public BlackBoxRequest slider_check_info;
        @SerializedName("vcode")
        public String vcode;
        @SerializedName("request_token")
        public String request_token;
        @SerializedName("area_code")
        public String area_code;
    }

    /**
     * Has the same fields as RebindCheckNewCodeRequest under its own urlKey.
     */
    @ApiRequest(urlKey = "BIND_CHECK_CODE")
    private static class BindCheckCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("code")
        public String code;
        @SerializedName("uid")
        public long uid;
        @SerializedName("request_id")
        public String request_id;
        @SerializedName("app_type")
        public String app_type;
    }

    /**
     * An empty body, used by queryBind.
     */
    @ApiRequest(urlKey = "ACCOUNT_BIND_QUERY")
    private static class BindQueryRequest {

    }

    /**
     * visitor is a primitive int, so it is always present in the request.
     */
    @ApiRequest(urlKey = "USER_VISITOR_LOGIN")
    private static class VisitorLoginRequest {
        @SerializedName("visitor")
        public int visitor;
        @SerializedName("app_type")
        public String app_type;
    }

    /**
     * phone, code, request_id, request_token and the fixed vcode.
     */
    @ApiRequest(urlKey = "ACCOUNT_PHONE_LOGIN")
    private static class PhoneLoginRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("code")
        public String code;
        @SerializedName("request_id")
        public String request_id;
        @SerializedName("request_token")
        public String request_token;
        @SerializedName("vcode")
        public String vcode;
    }

    /**
     * slider_check_info stays null unless sendBindCode has both slider values.
     */
    @ApiRequest(urlKey = "BIND_SEND_CODE")
    private static class BindSendCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("slider_check_info")
        public BlackBoxRequest slider_check_info;
        @SerializedName("vcode")
        public String vcode;
        @SerializedName("request_token")
        public String request_token;
        @SerializedName("area_code")
        public String area_code;
    }


    /**
     * Has the same five fields as BindSendCodeRequest under a different urlKey.
     */
    @ApiRequest(urlKey = "PHONE_SEND_CODE")
    private static class PhoneSendCodeRequest {

        @SerializedName("phone")
        public String phone;

        @SerializedName("vcode")
        public String vcode;

        @SerializedName("slider_check_info")
        public BlackBoxRequest slider_check_info;

        @SerializedName("request_token")
        public String request_token;

        @SerializedName("area_code")
        public String area_code;
    }


}
