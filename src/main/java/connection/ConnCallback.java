package connection;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 回调接口
 */
public interface ConnCallback {
    /**
     * 0 means success and -1 a generic error. 2001 to 2004 are the start-up results reported by
     * ConnManager and RetryingListener.
     */
    int CODE_OK = 0;
    int CODE_ERROR = -1;
    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
    int CODE_2001 = 2001;       // 重复开启连接
    int CODE_2002 = 2002;       // 连接过程中连接失败
    int CODE_2003 = 2003;       // 连接过程中握手失败
    int CODE_2004 = 2004;       // 连接过程中登录失败
    int CODE_3001 = 3001;
    int CODE_3002 = 3002;
    int CODE_3003 = 3003;
    int CODE_3004 = 3004;
    int CODE_6001 = 6001;

    /**
     * 成功回调
     *
     * @param data 返回json字符串
     */
    void onSuccess(@Nullable JSONObject data);

    /**
     * 失败回调
     *
     * @param code    错误码
     * @param throwable 异常
     * @param data   返回json字符串
     */
    void onError(int code, @Nullable Throwable throwable, @Nullable JSONObject data);

    /**
     * Shared instance that ignores every result, used when nobody waits for the outcome.
     */
    ConnCallback NO_OP = new NoOpCallback();
}
