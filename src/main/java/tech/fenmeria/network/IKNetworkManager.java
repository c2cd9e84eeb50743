/*
 * Singleton entry point that sends HTTP calls over one shared OkHttpClient, creating that client
 * lazily from the application context when a request finds it missing. Each get, post and upload
 * method follows the same path: it ensures the client, builds an OkHttp Request from a
 * RequestConfig or UrlRequestParams, then enqueues it asynchronously with a response handler from
 * app.http chosen by HTTP method and callback type. Failures before enqueue are reported through
 * the callback with the CODE_ constants, or only logged when no callback is given. The response
 * handlers receive this manager and read bodies and the trace id through the public static
 * helpers, which delegate to the private readers.
 */
package tech.fenmeria.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.http.HeaderCallback;
import app.http.CodedHeaderCallback;
import app.http.LegacyTypedCallback;
import app.http.LegacyCallback;
import app.http.TypedHeaderCallback;
import app.http.ParsedCallback;
import app.http.LegacyCallbackAdapter;
import app.http.ResponseCallbackAdapter;
import app.http.ResponseCallback;
import app.http.callback.ResultCallback;
import app.http.callback.StatusCallback;
import app.http.callback.StreamCallback;
import app.http.body.FileRequestBody;
import app.http.body.LegacyListener;
import app.http.body.LegacyResponseListener;
import app.http.body.ProgressListener;
import app.http.body.RequestBodies;
import app.http.body.UrlRequestParams;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;
import app.core.network.client.factory.HttpClientFactory;
import app.protocol.interceptor.ProtocolHandler;
import app.protocol.interceptor.ProtocolManager;
import app.time.TimeConfigManager;
import network.log.AppContextHolder;
import network.log.NetworkLog;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class IKNetworkManager {

    public static final int CODE_ERROR_1001 = 1001;
    public static final int CODE_ERROR_1002 = 1002;
    public static final int CODE_ERROR_1003 = 1003;
    public static final int CODE_REQUEST_BUILD_FAILED = 1004; // 构建request时失败
    public static final int CODE_NOT_INITIALIZED = 1005; // 初始化未完成

    /**
     * Builds the default client in init and reconfigures a replacement in setClient; being final,
     * both paths always go through the same factory instance.
     */
    public final HttpClientFactory clientFactory = new HttpClientFactory();
    /**
     * Volatile so a client set on one thread by init or setClient is seen by request threads; null
     * means not yet initialized, and every request method checks it after ensureInitialized.
     */
    public volatile OkHttpClient client;
    public static final IKNetworkManager INSTANCE = new IKNetworkManager();

    @NonNull
    public static IKNetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lazy initialization from the context held by AppContextHolder; if that context is also null
     * the client stays null, and the caller reports CODE_NOT_INITIALIZED or logs.
     */
    private void ensureInitialized() {
        if (client == null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                init(context);
            }
        }
    }

    @Nullable
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 初始化网络客户端，重复调用时忽略
     */
    public void init(@NonNull Context ctx) {
        // Runtime guard, since @NonNull is not enforced when the method is called.
        if (ctx == null) {
            NetworkLog.logDebug("context is null.");
            return;
        }

        // Once a client exists, later calls neither rebuild it nor apply the new context;
        // setClient is the way to replace it.
        if (client != null) {
            NetworkLog.logInfo("IKNetworkManager has already been initialized.");
            return;
        }

        client = clientFactory.createClient(ctx);
    }

    /**
     * 网络请求回调
     */
    public interface Callback<T> {
        /**
         * 请求成功
         *
         * @param t 返回类型
         */
        void onSuccess(T t);

        /**
         * 请求失败
         */
        void onFailure(int errorCode);
    }

    /**
     * 按 config.reqType 发起请求：GET 走 get，其余走 post
     */
    public <T extends ResponseParser> void request(@NonNull RequestConfig config, @NonNull T parser, @Nullable Callback callback) {
        // Only GET goes to get; POST, PUT and a null reqType all go to post. There a null reqType
        // becomes POST, while PUT stays PUT, so buildRequest returns null and the callback gets
        // CODE_REQUEST_BUILD_FAILED.
        if (config.reqType == REQ_TYPE.GET) {
            get(config, parser, callback);
        } else {
            post(config, parser, callback);
        }
    }

    /**
     * 按 config.reqType 发起请求，回调为ResultCallback
     */
    public <T> void request(@NonNull RequestConfig config, @Nullable ResultCallback<T> callback) {
        // Same dispatch as above; the overload is chosen at compile time by the callback's static
        // type, ResultCallback here.
        if (config.reqType == REQ_TYPE.GET) {
            get(config, callback);
        } else {
            post(config, callback);
        }
    }

    /**
     * 按 config.reqType 发起请求，回调为StatusCallback
     */
    public <T> void request(@NonNull RequestConfig config, @Nullable StatusCallback<T> callback) {
        // Same dispatch again, for StatusCallback callers.
        if (config.reqType == REQ_TYPE.GET) {
            get(config, callback);
        } else {
            post(config, callback);
        }
    }

    /**
     * POST请求，支持自定义返回对象
     */
    public <T extends ResponseParser> void post(@NonNull RequestConfig config, @NonNull T parser, @Nullable Callback callback) {
        // Triggers lazy init first; the null check that follows is still needed because init can
        // leave the client null when no context is available.
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED);
            } else {
                NetworkLog.logDebug("please init IKNetworkManager first!");
            }
            return;
        }

        Request request = null;
        try {
            // The default is written back into the caller's config, so a reused config keeps POST
            // on later requests.
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.POST;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // In the Callback variants, a build exception is only printed. It ends up here as a null
        // request and is reported as CODE_REQUEST_BUILD_FAILED.
        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }

        Call call = client.newCall(request);
        // The Callback variants use different handlers for each method: LegacyTypedCallback here
        // and LegacyCallback in get.
        call.enqueue(new LegacyTypedCallback(this, callback, config, parser));
    }

    /**
     * GET请求，支持自定义返回对象
     *
     * @param config 请求参数
     * @param parser 返回对象
     */

    public <T extends ResponseParser> void get(@NonNull RequestConfig config, @NonNull T parser, @Nullable Callback callback) {
        // Mirrors the Callback post, except a null reqType defaults to GET; a config that already
        // says POST is still built as a POST, because buildRequest switches on reqType, not on
        // which method was called.
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED);
            } else {
                NetworkLog.logDebug("please init IKNetworkManager first!");
            }
            return;
        }

        Request request = null;
        try {
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.GET;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }

        Call call = client.newCall(request);
        // 异步网络请求
        call.enqueue(new LegacyCallback(this, callback, config, parser));
    }

    /**
     * POST请求自定义返回泛型
     */
    public <T> void post(@NonNull RequestConfig config, @Nullable ResultCallback<T> callback) {
        // Unlike the Callback variants, a build exception reaches the callback together with the
        // exception and returns at once; without a callback it is logged here and then logged
        // again by the null check below.
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED, "\u57fa\u7840\u7f51\u7edc\u5e93\u672a\u521d\u59cb\u5316", null);
            } else {
                NetworkLog.logDebug("please init IKNetworkManager first!");
            }
            return;
        }

        Request request = null;
        try {
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.POST;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38", e);
                return;
            } else {
                NetworkLog.logDebug("\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38: " + e.toString());
            }
        }

        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "request\u4e3a\u7a7a", null);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }
        Call call = client.newCall(request);
        // 异步网络请求
        call.enqueue(new TypedHeaderCallback(this, callback, config));

    }

    /**
     * GET请求自定义返回泛型
     */
    public <T> void get(@NonNull RequestConfig config, @Nullable ResultCallback<T> callback) {
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED, "\u57fa\u7840\u7f51\u7edc\u5e93\u672a\u521d\u59cb\u5316", null);
            } else {
                NetworkLog.logDebug("IKNetworkManager has been not initialized!! please init IKNetworkManager first!");
            }
            return;
        }

        Request request;
        try {
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.GET;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            // Assigning null keeps request definitely assigned for the null check below, which
            // Java requires because the declaration has no initializer.
            request = null;
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38", e);
                return;
            } else {
                NetworkLog.logDebug("found a exception when building request: " + e.toString());
            }
        }

        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "request\u4e3a\u7a7a", null);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }

        Call call = client.newCall(request);
        // 异步网络请求
        call.enqueue(new HeaderCallback(this, callback, config));
    }

    /**
     * POST请求自定义返回泛型,回调为StatusCallback
     */
    public <T> void post(@NonNull RequestConfig config, @Nullable StatusCallback<T> callback) {
        // Same flow as the ResultCallback post; only the handler differs: ParsedCallback here,
        // CodedHeaderCallback in the GET variant.
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED, "\u57fa\u7840\u7f51\u7edc\u5e93\u672a\u521d\u59cb\u5316", null);
            } else {
                NetworkLog.logDebug("please init IKNetworkManager first!");
            }
            return;
        }

        Request request;
        try {
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.POST;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            request = null;
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38", e);
                return;
            } else {
                NetworkLog.logDebug("\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38: " + e.toString());
            }
        }

        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "request\u4e3a\u7a7a", null);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }
        Call call = client.newCall(request);
        // 异步网络请求
        call.enqueue(new ParsedCallback(this, callback, config));
    }

    /**
     * GET请求自定义返回泛型,回调为StatusCallback
     */
    public <T> void get(@NonNull RequestConfig config, @Nullable StatusCallback<T> callback) {
        ensureInitialized();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(CODE_NOT_INITIALIZED, "\u57fa\u7840\u7f51\u7edc\u5e93\u672a\u521d\u59cb\u5316", null);
            } else {
                NetworkLog.logDebug("IKNetworkManager has been not initialized!! please init IKNetworkManager first!");
            }
            return;
        }

        Request request;
        try {
            if (config.reqType == null) {
                config.reqType = REQ_TYPE.GET;
            }
            request = this.buildRequest(config);
        } catch (Throwable e) {
            request = null;
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "\u6784\u5efarequest\u65f6\u51fa\u73b0\u5f02\u5e38", e);
                return;
            } else {
                NetworkLog.logDebug("found a exception when building request: " + e.toString());
            }
        }

        if (request == null) {
            if (callback != null) {
                callback.onFailure(CODE_REQUEST_BUILD_FAILED, "request\u4e3a\u7a7a", null);
            } else {
                NetworkLog.logDebug("request can not be null!");
            }
            return;
        }

        // Enqueued with CodedHeaderCallback, the StatusCallback handler for GET.
        Call call = client.newCall(request);
        // 异步网络请求
        call.enqueue(new CodedHeaderCallback(this, callback, config));
    }

    /**
     * 读取stream byte流
     */
    @Nullable
    private byte[] readBytes(@NonNull Response response) {
        // An empty array is returned for a missing body, and null for a failed read, so callers
        // report the failure instead of an empty response. OutOfMemoryError is caught because
        // bytes() loads the whole body into memory. bytes() consumes the body, so it can be read
        // only once.
        byte[] body = new byte[]{};
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return body;
        }
        try {
            // OkHttp's bytes() also closes the body once it has read it.
            body = responseBody.bytes();
        } catch (IOException | OutOfMemoryError e) {
            NetworkLog.logDebug("\u83b7\u53d6byteBody\u5f02\u5e38" + e.toString());
            return null;
        }
        return body;
    }

    /**
     * 获取header里掺杂的traceId
     */
    @NonNull
    private String getTraceId(@NonNull Response response) {
        // OkHttp matches header names case-insensitively and returns the last value when the
        // header repeats; an absent header becomes an empty string so callers never receive null.
        String trackId = response.header("X-Trace-Id");
        return trackId == null ? "" : trackId;
    }

    // Read helpers for the response callbacks of app.http.
    public static byte[] readBodyBytes(IKNetworkManager manager, Response response) {
        // Static entry points let handlers outside this class reach the private readers; the
        // manager argument selects the instance whose readers are used.
        return manager.readBytes(response);
    }

    public static String readBodyString(IKNetworkManager manager, Response response) {
        return manager.readString(response);
    }

    public static String readTraceId(IKNetworkManager manager, Response response) {
        return manager.getTraceId(response);
    }

    /**
     * 替换并重新配置okhttp client
     */
    public void setClient(@NonNull OkHttpClient client) {
        // Null is ignored and the current client kept. The replacement goes through the factory's
        // configure, and only calls created afterwards use it; calls already enqueued stay on the
        // client that created them.
        if (client == null) {
            return;
        }
        NetworkLog.logError("IKNetworkManager just changed its okhttp client.");
        this.client = this.clientFactory.configure(client);
    }

    /**
     * 添加基础网络库协议处理器
     */
    public void addProtocolHandler(@NonNull ProtocolHandler handler) {
        // The handler is stored on the ProtocolManager singleton, not on this instance.
        ProtocolManager.getInstance().setHandler(handler);
    }

    /**
     * 是否启用基础网络库
     */
    public void setBaseNetworkEnabled(boolean enabled) {
        // The flag is written to two singletons, the refresh setting under the key base_network
        // and the ProtocolManager switch; the OkHttp client itself is left unchanged.
        TimeConfigManager.getInstance().setRefreshEnable("base_network", enabled);
        ProtocolManager.getInstance().setEnabled(enabled);
    }

    /**
     * 网络请求的类型
     */
    public enum REQ_TYPE {GET, POST, PUT}

    /**
     * 网络请求参数中提交参数体时可以使用的类型
     * FORM_DATA:表单类型
     * BYTE:字节流类型
     * JSON:json字符串类型
     * TEXT:文本类型
     */
    public enum BUILD_TYPE {FORM_DATA, BYTE, JSON, TEXT}

    /**
     * 上传的方法，老的
     */
    @Deprecated
    public <T extends ResponseParser> void upload(UrlRequestParams params, LinkedHashMap<String, String> headers, LegacyListener listener) {
        // Overwrites the headers on the caller's params object, then delegates to the listener
        // overload.
        params.headers = headers;
        upload(params, listener);
    }

    /**
     * 上传文件方法，无返回值
     */
    @Deprecated
    public <T extends ResponseParser> void upload(@NonNull UrlRequestParams params, @Nullable LegacyListener listener) {
        // A null listener becomes a null callback, so the upload still runs without notifications.
        StreamCallback callback = null;
        if (listener != null) {
            callback = new LegacyCallbackAdapter(this, listener);
        }
        upload(params, callback);
    }

    /**
     * Same as the LegacyListener overload but wraps the listener in ResponseCallbackAdapter;
     * because the second parameter types differ, a call passing a bare null literal needs a cast
     * to pick an overload.
     */
    @Deprecated
    public void upload(@NonNull UrlRequestParams params, @Nullable LegacyResponseListener listener) {
        StreamCallback callback = null;
        if (listener != null) {
            callback = new ResponseCallbackAdapter(this, listener);
        }
        upload(params, callback);
    }

    /**
     * 上传文件方法
     *
     * @param callback 上传文件回调
     */
    public void upload(@NonNull UrlRequestParams params, @Nullable StreamCallback callback) {
        // Failures before enqueue are only logged: the callback gets no error and onStart is not
        // called, so a caller waiting for completion hears nothing.
        ensureInitialized();
        if (client == null) {
            NetworkLog.logDebug("please init IKNetworkManager first!");
            return;
        }

        // The callback is also passed as the progress listener of the file body.
        Request request = this.buildFileRequest(params, (ProgressListener) callback);
        if (request == null) {
            NetworkLog.logDebug("request can not be null!");
            return;
        }

        Call call = client.newCall(request);
        if (callback != null) {
            // onStart runs before enqueue, so it always precedes any response callback for this
            // call.
            callback.onStart();
        }
        // 异步网络请求
        call.enqueue(new ResponseCallback(this, callback));
    }

    /**
     * 读取stream 流
     */
    @Nullable
    private String readString(Response response) {
        // Returns null for a null response or missing body, and an empty string when buffering
        // fails, so callers can tell the two cases apart.
        if (null == response) {
            return null;
        }
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody body;
        BufferedSource source;
        Buffer buffer;
        MediaType contentType;
        body = response.body();
        if (body == null) {
            return null;
        }
        source = body.source();
        try {
            // Buffers the entire body. If this throws, an empty string is returned instead of a
            // partial body, so no parser takes it for a whole answer.
            source.request(Long.MAX_VALUE); // request the entire body.
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        buffer = source.buffer();

        // The charset comes from Content-Type, for example text/plain; charset=ISO-8859-1 decodes
        // as ISO-8859-1, while a missing charset parameter falls back to UTF-8.
        Charset charset = UTF8;
        contentType = body.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Reading from a clone leaves the source buffer full, so the body can still be read after
        // this string is produced.
        return buffer.clone().readString(charset);
    }

    /**
     * 构建文件上传Request
     */
    private Request buildFileRequest(UrlRequestParams params, ProgressListener callback) {
        File file;
        // params.url is used as a local file path and params.reqUrl as the upload target; a
        // missing file returns null, which upload only logs.
        file = new File(params.url);
        if (!file.exists()) {
            return null;
        }
        // params.method is parsed as the media type of the file body.
        RequestBody requestBody = new FileRequestBody(System.identityHashCode(file), MediaType.parse(params.method), file, callback);
        Request.Builder builder = new Request.Builder().url(params.reqUrl);
        // Uploads always use PUT.
        builder.put(requestBody);
        Map<String, String> headerMap = params.headers;
        if (headerMap != null) {
            // Headers.of replaces any headers already on the builder, so the map is the complete
            // header set.
            builder.headers(Headers.of(headerMap));
        }
        return builder.build();
    }

    /**
     * 自定义网络请求参数里，构建Request
     */
    private Request buildRequest(RequestConfig config) {
        // Returns null for a null config and for a PUT reqType, which no case handles; callers
        // report either as CODE_REQUEST_BUILD_FAILED. A null reqType or buildType makes its switch
        // throw NullPointerException, which callers catch as a build failure.
        Request result = null;
        if (config == null) {
            return result;
        }

        RequestBody requestBody = null;
        Request.Builder builder;
        switch (config.reqType) {
            case GET:
                builder = new Request.Builder().url(config.reqUrl);
                // GET carries no body; OkHttp rejects a body on GET.
                builder.method("GET", null);
                Map<String, String> headerMap = config.headers;
                if (headerMap != null) {
                    builder.headers(Headers.of(headerMap));
                }
                result = builder.build();
                break;

            case POST:
                // Each BUILD_TYPE reads a different source: FORM_DATA and JSON take the whole
                // config, BYTE takes extInfo, TEXT takes reqBody.
                switch (config.buildType) {
                    case FORM_DATA:
                        requestBody = RequestBodies.toFormBody(config);
                        break;

                    case BYTE:
                        requestBody = RequestBodies.toBytesBody(config.extInfo);
                        break;

                    case JSON:
                        requestBody = RequestBodies.toJsonBody(config);
                        break;

                    case TEXT:
                        requestBody = RequestBodies.toTextBody(config.reqBody);
                        break;

                    default:
                        break;
                }
                builder = new Request.Builder().url(config.reqUrl);
                // If requestBody is still null, OkHttp's post() throws because POST requires a
                // body; the calling get or post catches that as a build failure.
                builder.post(requestBody);
                Map<String, String> postHeaderMap = config.headers;
                if (postHeaderMap != null) {
                    builder.headers(Headers.of(postHeaderMap));
                }
                result = builder.build();
                break;
        }
        return result;
    }
}
