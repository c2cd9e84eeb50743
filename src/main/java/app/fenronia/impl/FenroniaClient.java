/*
 * Adapts the callback-style calls of a_2.a() to this module's listeners. Each method passes a
 * lambda that gets an integer code and a result string, and compares the code with a fixed success
 * value from SdkResultCode. On success it parses or forwards the result; otherwise it logs the
 * result and reports this module's own error code with a localized message. The client keeps no
 * state, so FenroniaManager holds one instance and routes every request through it.
 */
package app.fenronia.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import d.m.a.a_2;

import app.fenronia.message.ErrorMessages;
import app.fenronia.message.SdkErrorCode;
import app.fenronia.message.SdkResultCode;

import app.fenronia.callback.InitListener;
import app.fenronia.callback.LoginAuthListener;
import app.fenronia.callback.PhoneFetchListener;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.fenronia.model.FenroNiaPhoneModel;

public class FenroniaClient {
    public void setDebugMode(boolean isDebugMode) {
        a_2.a().i(isDebugMode);
    }

    public void init(@NonNull Context context, @NonNull String accountId,
                     @NonNull InitListener callback) {
        a_2.a().a(context, accountId, (code, result) -> {
            // Any other code counts as failure; the raw code and text are only logged, and the
            // listener gets ERROR_INIT_FAILED.
            if (code == SdkResultCode.CODE_SUCCESS) {
                callback.onSuccess();
            } else {
                Logger2.warn("NvwaFenronia", "init errorCode = " + code + "errorMsg = " + result);
                callback.onError(SdkErrorCode.ERROR_INIT_FAILED, ErrorMessages.initFailedMessage());
            }
        });
    }

    public void getPhoneInfo(@NonNull PhoneFetchListener callback) {
        // The cast gives the lambda its target type, so the call binds to the overload taking d_2;
        // the result is parsed as a JSON object string.
        a_2.a().a((d.m.a.e.d_2) (code, result) -> {
            if (code == SdkResultCode.CODE_SUCCESS) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    FenroNiaPhoneModel phoneModel = new FenroNiaPhoneModel();
                    // optString yields an empty string for a missing key, so absent fields reach
                    // the model as empty text rather than failing the parse.
                    phoneModel.number = jsonObject.optString("number");
                    phoneModel.telecom = jsonObject.optString("telecom");
                    phoneModel.protocolName = jsonObject.optString("protocolName");
                    phoneModel.protocolUrl = jsonObject.optString("protocolUrl");
                    callback.onSuccess(phoneModel);
                } catch (JSONException e) {
                    callback.onError(SdkErrorCode.ERROR_PARSE_FAILED, ErrorMessages.phoneFailedMessage());
                    e.printStackTrace();
                    Logger2.warn("NvwaFenronia", "[getPhoneInfo throws exception]" + e.getMessage());
                }
            } else {
                Logger2.e("NvwaFenronia", "getPhoneInfo errorCode = " + code + "errorMsg = " + result);
                // A non-success code reports the same code and message as a malformed reply, so
                // listeners cannot tell the two apart.
                callback.onError(SdkErrorCode.ERROR_PARSE_FAILED, ErrorMessages.phoneFailedMessage());
            }
        });
    }

    public void loginAuth(@NonNull LoginAuthListener callback) {
        a_2.a().a((d.m.a.e.h_2) (code, result) -> {
            // Token success is checked against CODE_LOGIN_SUCCESS, not the CODE_SUCCESS used by
            // init and phone info.
            if (code == SdkResultCode.CODE_LOGIN_SUCCESS) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a token field still succeeds and passes an empty token on to
                    // the bind or login step.
                    String token = jsonObject.optString("token");
                    callback.onSuccess(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.warn("NvwaFenronia", "loginAuth errorCode = " + code + " result = " + result);
                    callback.onError(SdkErrorCode.ERROR_LOGIN_FAILED, ErrorMessages.authFailedMessage());
                }
            } else {
                Logger2.warn("NvwaFenronia", "loginAuth errorCode = " + code + " result = " + result);
                callback.onError(SdkErrorCode.ERROR_LOGIN_FAILED, ErrorMessages.authFailedMessage());
            }
        });
    }
}
