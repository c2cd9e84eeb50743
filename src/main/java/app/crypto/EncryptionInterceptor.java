package app.crypto;

import app.log.Logger2;

import b.b.L;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 加密处理拦截器，实现网络请求和响应的加密解密
 */
public final class EncryptionInterceptor implements Interceptor {
    public static final String VERSION_TAG = "10";
    public static final String TAG = EncodedStrings.LOG_TAG;
    public static final String SALT = EncodedStrings.SALT;
    public static final AtomicBoolean globalEnabled = new AtomicBoolean(false);
    public static final RequestEncoder requestEncoder = new RequestEncoder();
    public static final ResponseDecoder responseDecoder = new ResponseDecoder();
    public static final CopyOnWriteArraySet<String> trustedHosts = new CopyOnWriteArraySet<>();

    public static void setGlobalEnable(boolean enable) {
        if (globalEnabled.compareAndSet(!enable, enable)) {
            Logger2.debug(TAG, "setGlobalEnable: " + enable);
        }
    }

    private boolean shouldIntercept(@L Chain chain) {
        return globalEnabled.get() && matchesTarget(chain);
    }

    private boolean matchesTarget(@L Chain chain) {
        boolean affected = false;
        try {
            Request original = chain.request();
            HttpUrl url = original.url();

            String host = url.host();
            boolean match = UrlMatcher.isTargetHost(url) || UrlMatcher.isPathCUrl(url)
                    || UrlMatcher.isPathAOrBUrl(url) || trustedHosts.contains(host);
            affected = match && UrlMatcher.hasValidSession(url);
        } catch (Exception ignored){}

        return affected;
    }

    @Override
    public Response intercept(@L Chain chain) throws IOException {
        Request original = chain.request();

        if (shouldIntercept(chain)) { // 需要加密
            boolean shouldEncodeBody = shouldEncodeBody(chain);
            Request encoded = encodeRequest(original, shouldEncodeBody);
            Logger2.debug(TAG,
                    String.format(
                            "encodeUrl(bodyEncode=%s) %s ===>> %s",
                            shouldEncodeBody, original.url().toString(), encoded.url().toString()
                    )
            );

            return decodeResponse(chain.proceed(encoded));
        }

        return chain.proceed(original);
    }

    public static void addTrustedHost(@L String host) {
        trustedHosts.add(host);
    }

    private boolean shouldEncodeBody(@L Chain chain) {
        boolean bodyEncode;
        try {
            Request requestToProcess = chain.request();
            String method = requestToProcess.method();
            RequestBody body = requestToProcess.body();

            if ("put".equalsIgnoreCase(method)) {
                return false;
            }

            HttpUrl url = requestToProcess.url();
            if (!UrlMatcher.hasValidSession(url)) {
                return false;
            }

            boolean isPathAOrBUrl = UrlMatcher.isPathAOrBUrl(url);
            boolean isPathCUrl = UrlMatcher.isPathCUrl(url);
            bodyEncode = !isPathCUrl && !isPathAOrBUrl && (body != null && body.contentLength() > 0);
        } catch (Exception e) {
            bodyEncode = false;
        }

        return bodyEncode;
    }

    @L
    private Request encodeRequest(@L Request request, boolean shouldEncodeBody) {
        return requestEncoder.encodeRequest(request, shouldEncodeBody);
    }

    @L
    private Response decodeResponse(@L Response response) throws IOException {
        return responseDecoder.decodeResponse(response);
    }
}
