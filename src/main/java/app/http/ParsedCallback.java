/*
 * Turns an OkHttp response into a typed StatusCallback result. It takes the callback's first
 * generic type argument and picks a read strategy from it: raw bytes for byte[], the body text for
 * String, and JSON deserialization for any other class. When the config does not ask for parsing,
 * the body text is delivered without type inspection. Transport failures are reported with code
 * 1001. Problems finding the generic type, or JSON that deserializes to null, are reported with
 * code 1003.
 */
package app.http;

import app.http.callback.StatusCallback;

import app.json.JsonUtil;
import app.core.network.model.RequestConfig;

import network.log.GenericTypes;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

import androidx.annotation.NonNull;

/**
 * 带有解析功能的Callback，配合GenericTypes，把回调接口中的泛型类取出来，按该类型解析返回数据
 */
public class ParsedCallback implements Callback {

    public final IKNetworkManager networkManager;
    public final StatusCallback callback;
    public final RequestConfig params;

    public ParsedCallback(IKNetworkManager manager, StatusCallback callback, RequestConfig params) {
        networkManager = manager;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A null callback makes transport failures silent.
        if (callback != null) {
            callback.onFailure(
                    1001,
                    "网络请求异常", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Without a callback the response is neither read nor reported.
        if (callback == null) {
            return;
        }

        final int code = response.code();
        // The trace id and headers are taken before the body is read, so every success path passes
        // along the same values.
        final String traceId = IKNetworkManager.readTraceId(networkManager, response);
        final Headers headers = response.headers();

        // 若是不需要解析，则只请求字符串返回
        if (!params.needParse) {
            String body = IKNetworkManager.readBodyString(networkManager, response);
            callback.onSuccess(traceId, code, headers, body);
            return;
        }

        // The type argument is looked up on the callback instance at runtime. An empty list, as
        // the message says, is expected when the callback is not an anonymous class.
        ArrayList<Class<?>> results = GenericTypes.getInterfaceTypeArguments(callback);
        if (results.size() <= 0) {
            callback.onFailure(
                    1003,
                    "无法找到需要解析的泛型类, 当前仅支持匿名类的方式来实现NetworkCallbackV2", null);
            return;
        }
        // Only the first type argument counts, which for StatusCallback<T> is T.
        Class<?> clazz = results.get(0);
        if (clazz == null) {
            callback.onFailure(
                    1003,
                    "无法获取需要解析的泛型类", null);
            return;
        }

        // byte数据返回，拿到返回的数组
        if (clazz.equals(byte[].class)) {
            byte[] bytes = IKNetworkManager.readBodyBytes(networkManager, response);
            // A null byte read is treated as a network failure (1001), not a parse failure.
            if (bytes == null) {
                callback.onFailure(1001, "网络请求异常", null);
                return;
            }
            callback.onSuccess(traceId, code, headers, bytes);
            return;
        }

        // 非Bytes数据，拿到返回的字符串
        String body = IKNetworkManager.readBodyString(networkManager, response);

        if (clazz.equals(String.class)) {
            callback.onSuccess(traceId, code, headers, body);
            return;
        }

        // 其他类型，按泛型类解析Json
        Object result = JsonUtil.fromJson(body, clazz);
        if (result != null) {
            callback.onSuccess(traceId, code, headers, result);
            return;
        }

        callback.onFailure(
                1003,
                "Json解析失败",
                null);
    }


}
