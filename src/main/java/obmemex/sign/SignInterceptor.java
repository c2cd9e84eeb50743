/*
 * An OkHttp interceptor that signs outgoing GET and POST requests. signRequest appends
 * sign_from=android when that parameter is absent and hashes the body. It then builds a signature
 * from the package name, body digest, method, timestamp and query using the app secret, and sets
 * the Authorization and timestamp headers. A missing input, a conflicting parameter, an unreadable
 * body or an empty signature sends the original request unchanged.
 */
package obmemex.sign;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.log.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 签名拦截器，对http请求进行签名
 **/
public class SignInterceptor implements Interceptor {
    public static final String TAG = "IKSecureSignInterceptor";
    public static final String HEADER_TIMESTAMP = "Client-TimeStamp";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String AUTH_SCHEME = "InkeV1";
    public static final String PARAM_SIGN_FROM = "sign_from";
    public static final String PLATFORM_ANDROID = "android";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    @NonNull
    public final SignConfig config;


    public SignInterceptor(@NonNull Context context) {
        this(new SignConfig(context));
    }

    public SignInterceptor(@NonNull SignConfig config) {
        this.config = config;
    }

    @Override
    public @NonNull
    Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // An OutOfMemoryError anywhere in signing falls back to sending the unsigned request
        // rather than failing the call.
        try {
            return chain.proceed(signRequest(request));
        } catch (OutOfMemoryError e) {
            Logger.w(TAG, String.format("签名过程出现OutOfMemoryError, 取消本次签名, request=%s, error=%s", request, e));
            return chain.proceed(request);
        }
    }

    private @NonNull
    Request signRequest(@NonNull Request request) {
        // The method is upper-cased, so "get" and "GET" both qualify. PUT, DELETE and other
        // methods pass through unsigned.
        String method = request.method().toUpperCase();
        if (!(METHOD_GET.equals(method) || METHOD_POST.equals(method))) {
            return request;
        }
        String packageName = config.getPackageName();
        String appKey = config.getAppKey();
        String appSecret = config.getAppSecret();
        // Signing needs all three config values. An empty package name, key or secret leaves the
        // request untouched.
        if (TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(appSecret)) {
            return request;
        }

        HttpUrl urlWithSfoPlatform = RequestUtils.addQueryParamIfAbsent(request.url(), PARAM_SIGN_FROM, PLATFORM_ANDROID);
        // True only when sign_from was absent or already "android". For example, "?sign_from=ios"
        // is kept, and the request goes out unsigned.
        if (!RequestUtils.hasQueryParam(urlWithSfoPlatform, PARAM_SIGN_FROM, PLATFORM_ANDROID)) {
            return request;
        }

        String timestamp = String.valueOf(System.currentTimeMillis());
        // The query is taken from the URL after sign_from was added, so it is never empty here.
        // For example, "/p?a=1" signs "a=1&sign_from=android".
        String query = RequestUtils.getQueryString(urlWithSfoPlatform.toString());
        byte[] bodyBytes;
        try {
            bodyBytes = RequestUtils.readRequestBody(request);
        } catch (IOException | OutOfMemoryError e) {
            Logger.w(TAG, String.format("获取bodyBytes时出现IOException, 取消本次签名, request=%s, e=%s", request, e));
            return request;
        }
        String signature = SignatureUtils.buildSignature(packageName, bodyBytes, method, timestamp, query, appSecret);
        if (TextUtils.isEmpty(signature)) {
            return request;
        }
        // header() replaces any existing value. Authorization reads AUTH_SCHEME, a space, the app
        // key, a colon, then the signature.
        return request.newBuilder()
                .url(urlWithSfoPlatform)
                .header(HEADER_AUTHORIZATION, AUTH_SCHEME + " " + appKey + ":" + signature)
                .header(HEADER_TIMESTAMP, timestamp)
                .build();
    }
}
