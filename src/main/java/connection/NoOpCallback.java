package connection;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 忽略所有回调结果
 */
public class NoOpCallback implements ConnCallback {

    /**
     * 成功回调
     * @param data 返回json字符串
     */
    @Override
    public void onSuccess(@Nullable JSONObject data) {
        // do nothing
    }

    /**
     * 失败回调
     * @param code    错误码
     * @param throwable 异常
     * @param data   返回json字符串
     */
    @Override
    public void onError(int code, @Nullable Throwable throwable, @Nullable JSONObject data) {
        // do nothing
    }
}
