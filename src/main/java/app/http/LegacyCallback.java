/*
 * Adapts an OkHttp callback to the older IKNetworkManager.Callback, which receives only a value or
 * an error code, with no trace id or headers. When parsing is on, the ResponseParser's type class
 * chooses between raw bytes and a parsed value; otherwise the body text is passed through. Code
 * 1001 marks transport failures and a null byte body, and 1003 marks a missing parser or a failed
 * parse.
 */
package app.http;

import java.io.IOException;

import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

public class LegacyCallback implements Callback {
    public final IKNetworkManager manager;

    public final IKNetworkManager.Callback callback;

    public final RequestConfig config;

    public final ResponseParser parser;

    public LegacyCallback(IKNetworkManager manager, IKNetworkManager.Callback callback, RequestConfig config, ResponseParser parser) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
        this.parser = parser;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            // The IOException is dropped; only the code reaches the callback.
            callback.onFailure(1001);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(callback == null){
            return;
        }
        if (config.needParse) {
            if (parser != null && parser.getTypeClass() == byte[].class) {
                //请求返回的结果是byte[]
                byte[] result = IKNetworkManager.readBodyBytes(manager, response);
                if (result == null) {
                    callback.onFailure(1001);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            String bodyString = IKNetworkManager.readBodyString(manager, response);
            // parse must return true before getValue is read, and a null parser with needParse set
            // always ends in 1003.
            if (parser != null && parser.parse(bodyString)) {
                callback.onSuccess(parser.getValue());
            } else {
                callback.onFailure(1003);
            }
        } else {
            String bodyString = IKNetworkManager.readBodyString(manager, response);
            callback.onSuccess(bodyString);
        }
    }
}
