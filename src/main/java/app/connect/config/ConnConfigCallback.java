package app.connect.config;

import androidx.annotation.RestrictTo;

import app.connection.ConnConfig;

import androidx.annotation.NonNull;

/**
 * 在成功，或者失败的时刻通知给用户
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ConnConfigCallback {

    int RESULT_SUCCESS = 1;

    // 失败错误码类型
    int CODE_GENERIC_ERROR = 1000;

    /**
     * NotifyingConfigCallback maps raw fetch codes 1001 to 1003 to these same values; any other
     * raw code, including 1000, is reported as CODE_NETWORK_ERROR.
     */
    int CODE_NETWORK_ERROR = 1001;

    int CODE_DM_ERROR = 1002;

    int CODE_EMPTY_IPS = 1003;

    /**
     * On network errors and dm errors.
     *
     * @param errorCode Error code, one of the CODE_* constants
     * @param errorMsg  Error Log
     */
    void onError(int errorCode, @NonNull String errorMsg);

    /**
     * On successfully push config pulled.
     *
     * @param config the pulled connection config
     */
    void onSuccess(@NonNull ConnConfig config);
}
