/*
 * Null-safe forwarding of results: each static method calls the matching ConnCallback method only
 * when the callback is non-null, and otherwise does nothing.
 */
package connection;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 公共方法类
 */
public final class CallbackHelper {

    /**
     * 统一错误回调
     */
    public static void onError(@Nullable ConnCallback connCallback, int code, @Nullable Throwable throwable, @Nullable JSONObject data) {
        if (connCallback != null) {
            connCallback.onError(code, throwable, data);
        }
    }

    /**
     * 统一成功回调
     */
    public static void onSuccess(@Nullable ConnCallback connCallback, @Nullable JSONObject data) {
        if (connCallback != null) {
            connCallback.onSuccess(data);
        }
    }
}
