/*
 * Bridges an OkHttp callback to a ResultCallback that gets the trace id, headers and a body
 * decoded to the type the callback declares. The HTTP status is not passed on, so a 500 reply with
 * a parseable body reaches onSuccess. Transport errors become code 1001 with the IOException. A
 * missing target type or a failed JSON parse becomes 1003, and a null byte body becomes 1001.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import app.http.callback.ResultCallback;
import app.core.network.model.RequestConfig;
import app.json.JsonUtil;

import network.log.GenericTypes;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

public class HeaderCallback implements Callback {

    public final IKNetworkManager manager;

    public final ResultCallback callback;

    public final RequestConfig config;

    public HeaderCallback(IKNetworkManager manager, ResultCallback callback, RequestConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (callback != null) {
            callback.onFailure(1001, "", e);
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // No callback means the response is not read at all.
        if (callback == null) {
            return;
        }
        // The trace id is read before the body in every branch, including the unparsed one.
        String trace = IKNetworkManager.readTraceId(manager, response);
        Headers headers = response.headers();
        if (!config.needParse) {
            String bodyString = IKNetworkManager.readBodyString(manager, response);
            callback.onSuccess(trace, headers, bodyString);
            return;
        }
        // 确定生效范围的泛型
        ArrayList<Class<?>> genericType = GenericTypes.getInterfaceTypeArguments(callback);
        if (genericType.size() <= 0) {
            callback.onFailure(1003,
                    "\u65e0\u6cd5\u627e\u5230\u9700\u8981\u89e3\u6790\u7684\u6cdb\u578b\u7c7b, \u5f53\u524d\u4ec5\u652f\u6301\u533f\u540d\u7c7b\u7684\u65b9\u5f0f\u6765\u5b9e\u73b0NetworkCallbackV2", null);
            return;
        }
        // The first entry from GenericTypes picks the branch; further type arguments are ignored.
        Class iClass = genericType.get(0);
        if (iClass == null) {
            callback.onFailure(1003, "\u65e0\u6cd5\u83b7\u53d6\u9700\u8981\u89e3\u6790\u7684\u6cdb\u578b\u7c7b", null);
            return;
        }
        // byte[] skips text decoding entirely and returns the raw body bytes.
        if (iClass.equals(byte[].class)) {
            byte[] result = IKNetworkManager.readBodyBytes(manager, response);
            if (result == null) {
                callback.onFailure(1001, "", null);
                return;
            }
            //请求返回的结果是byte[]
            callback.onSuccess(trace, headers, result);
            return;
        }
        String bodyString = IKNetworkManager.readBodyString(manager, response);
        // String targets get the body text as is, with no JSON step.
        if (iClass.equals(String.class)) {
            callback.onSuccess(trace, headers, bodyString);
        } else {
            Object result = JsonUtil.fromJson(bodyString, iClass);
            // Any other class goes through JsonUtil, and a null result becomes failure 1003.
            if (result != null) {
                callback.onSuccess(trace, headers, result);
            } else {
                callback.onFailure(
                        1003,
                        String.format(
                                "",
                                iClass.getCanonicalName(),
                                trace),
                        null);
            }
        }
    }
}
