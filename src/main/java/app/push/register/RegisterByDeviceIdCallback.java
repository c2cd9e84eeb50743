/*
 * Network callback for device-ID registration requests sent by RegisterHelper.registerByDeviceId;
 * it keeps the push type and token only to write them into its log lines. Request failures are
 * logged at error level with the error code, while a delivered response is logged at info level as
 * success or failure.
 */
package app.push.register;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import app.http.callback.StatusCallback;
import app.core.network.model.BaseResponse;
import app.log.Logger2;

import okhttp3.Headers;

public class RegisterByDeviceIdCallback implements StatusCallback<BaseResponse> {

    public final int pushType;
    public final String token;

    public RegisterByDeviceIdCallback(int pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }

    @Override
    public void onFailure(int errorCode, @NonNull String message, @Nullable Throwable throwable) {
        Logger2.error(RegisterHelper.TAG, String.format(Locale.getDefault(),
                "registerByDeviceId onFailure: %d ==> pushType= %d, token=%s ", errorCode, pushType, token));
    }

    @Override
    public void onSuccess(@NonNull String traceId, int statusCode, @NonNull Headers headers, @NonNull BaseResponse baseResponse) {
        // Reaching onSuccess only means a response was parsed; the body's own success flag picks
        // the message, and both branches log the trace ID and the whole response.
        if (baseResponse.isSuccess()) {
            Logger2.info(RegisterHelper.TAG, String.format(Locale.getDefault(),
                    "registerByDeviceId onSuccess ==> pushType= %d, token=%s, resp=%s, traceId=%s",
                    pushType, token, baseResponse, traceId));
        } else {
            Logger2.info(RegisterHelper.TAG, String.format(Locale.getDefault(),
                    "registerByDeviceId onFailed ==> pushType= %d, token=%s, resp=%s, traceId=%s",
                    pushType, token, baseResponse, traceId));
        }
    }
}
