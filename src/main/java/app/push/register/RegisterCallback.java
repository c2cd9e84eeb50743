/*
 * Network callback for uid-based registration requests sent by RegisterHelper.registerByUid; it
 * holds the push type, token and uid only for its log output. Failures log the error code at error
 * level. Delivered responses log at info level, labelled onSuccess or onFailed by
 * BaseResponse.isSuccess(), together with the trace ID and the response.
 */
package app.push.register;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import app.http.callback.StatusCallback;
import app.core.network.model.BaseResponse;
import app.log.Logger2;

import okhttp3.Headers;

public class RegisterCallback implements StatusCallback<BaseResponse> {
    public final int pushType;
    public final String token;
    public final long uid;

    public RegisterCallback(int pushType, String token, long uid) {
        this.pushType = pushType;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public void onFailure(int errorCode, @NonNull String message, @Nullable Throwable throwable) {
        Logger2.error(RegisterHelper.TAG, String.format(Locale.getDefault(),
                "register onFailure: %d ==> pushType= %d, token=%s, uid=%s", errorCode, pushType, token, uid));
    }

    @Override
    public void onSuccess(@NonNull String traceId, int statusCode, @NonNull Headers headers, @NonNull BaseResponse baseResponse) {
        // A parsed response can still report failure in its body, so this flag, not the HTTP
        // result, chooses the message; neither branch retries or reports further.
        if (baseResponse.isSuccess()) {
            Logger2.info(RegisterHelper.TAG, String.format(Locale.getDefault(),
                    "register onSuccess ==> pushType= %d, token=%s, resp=%s, traceId=%s, uid=%s",
                    pushType, token, baseResponse, traceId, uid));
        } else {
            Logger2.info(RegisterHelper.TAG, String.format(Locale.getDefault(),
                    "register onFailed ==> pushType= %d, token=%s, resp=%s, traceId=%s, uid=%s",
                    pushType, token, baseResponse, traceId, uid));
        }
    }
}
