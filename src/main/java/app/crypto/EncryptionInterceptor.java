/*
 * OkHttp interceptor that acts only when globally enabled and when a request targets a matching
 * host or path and carries a session that matches the local device. Such a request has its URL,
 * and for most bodied requests its body, rewritten through RequestEncoder, and its response is
 * wrapped for decryption through ResponseDecoder. Every other request passes through unchanged.
 * The enabled flag, the encoder, the decoder and the extra host set are static, so enabling or
 * adding a host affects every instance.
 */
package app.crypto;

import app.log.Logger2;

import androidx.annotation.NonNull;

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
    /**
     * Spliced into each encoded query value right after the 8-letter head.
     */
    public static final String VERSION_TAG = "10";
    public static final String TAG = EncodedStrings.LOG_TAG;
    public static final String SALT = EncodedStrings.SALT;
    public static final AtomicBoolean globalEnabled = new AtomicBoolean(false);
    public static final RequestEncoder requestEncoder = new RequestEncoder();
    public static final ResponseDecoder responseDecoder = new ResponseDecoder();
    /**
     * Extra hosts, matched exactly, that count as targets; the concurrent set allows hosts to be
     * added while requests are running.
     */
    public static final CopyOnWriteArraySet<String> trustedHosts = new CopyOnWriteArraySet<>();

    public static void setGlobalEnable(boolean enable) {
        // compareAndSet succeeds only on an actual change, so the log fires once per transition
        // and repeated calls do nothing.
        if (globalEnabled.compareAndSet(!enable, enable)) {
            Logger2.debug(TAG, "setGlobalEnable: " + enable);
        }
    }

    private boolean shouldIntercept(@NonNull Chain chain) {
        return globalEnabled.get() && matchesTarget(chain);
    }

    private boolean matchesTarget(@NonNull Chain chain) {
        boolean affected = false;
        try {
            Request original = chain.request();
            HttpUrl url = original.url();

            String host = url.host();
            // A request must both hit a target (the host list, either path rule or an added host)
            // and carry uid and device parameters that match this device. Any exception during
            // matching counts as no match.
            boolean match = UrlMatcher.isTargetHost(url) || UrlMatcher.isPathCUrl(url)
                    || UrlMatcher.isPathAOrBUrl(url) || trustedHosts.contains(host);
            affected = match && UrlMatcher.hasValidSession(url);
        } catch (Exception ignored){}

        return affected;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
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

            // Each intercepted response goes to the decoder, whether or not its body was encoded.
            return decodeResponse(chain.proceed(encoded));
        }

        return chain.proceed(original);
    }

    public static void addTrustedHost(@NonNull String host) {
        trustedHosts.add(host);
    }

    private boolean shouldEncodeBody(@NonNull Chain chain) {
        boolean bodyEncode;
        try {
            Request requestToProcess = chain.request();
            String method = requestToProcess.method();
            RequestBody body = requestToProcess.body();

            // PUT bodies are never encoded, whatever the URL.
            if ("put".equalsIgnoreCase(method)) {
                return false;
            }

            HttpUrl url = requestToProcess.url();
            if (!UrlMatcher.hasValidSession(url)) {
                return false;
            }

            boolean isPathAOrBUrl = UrlMatcher.isPathAOrBUrl(url);
            boolean isPathCUrl = UrlMatcher.isPathCUrl(url);
            // Only bodies with a known positive length are encoded. A length of -1, an empty body,
            // or an exception from contentLength leaves the body as it is.
            bodyEncode = !isPathCUrl && !isPathAOrBUrl && (body != null && body.contentLength() > 0);
        } catch (Exception e) {
            bodyEncode = false;
        }

        return bodyEncode;
    }

    @NonNull
    private Request encodeRequest(@NonNull Request request, boolean shouldEncodeBody) {
        return requestEncoder.encodeRequest(request, shouldEncodeBody);
    }

    @NonNull
    private Response decodeResponse(@NonNull Response response) throws IOException {
        return responseDecoder.decodeResponse(response);
    }
}
