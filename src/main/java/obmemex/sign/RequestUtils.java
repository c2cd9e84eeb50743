/*
 * Helpers for OkHttp requests used while signing: they check for and add query parameters, take
 * the raw query from a URL string, and copy a request body into memory.
 */
package obmemex.sign;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class RequestUtils {

    public static boolean hasQueryParam(@NonNull HttpUrl httpUrl, @NonNull String key, @NonNull String value) {
        String v = httpUrl.queryParameter(key);
        if (v == null) {
            return false;
        }
        // Only an exact, case-sensitive match on the first value for that name counts. An absent
        // key gives false.
        return v.equals(value);
    }

    @NonNull
    public static HttpUrl addQueryParamIfAbsent(@NonNull HttpUrl httpUrl, @NonNull String key, @NonNull String value) {

        boolean isAbsent = httpUrl.queryParameter(key) == null;

        // An existing parameter is left as it is, even when it has a different value. A parameter
        // is appended only when the key is missing.
        if (isAbsent) {
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            return httpUrlBuilder.addQueryParameter(key, value).build();
        }
        return httpUrl;
    }

    /**
     * 获取地址中的query参数部分，失败或没有时返回空字符串
     */
    public static @NonNull
    String getQueryString(@NonNull String url) {
        try {
            URL u = new URL(url);
            String query = u.getQuery();
            // URL.getQuery returns null when there is no query, and that becomes an empty string.
            // A malformed URL also ends in an empty string.
            return query == null ? "" : query;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取RequestBody的全部字节
     *
     * @param request request
     * @return body的字节, 没有body时为空数组; 可能会有OutOfMemoryError
     */
    @NonNull
    public static byte[] readRequestBody(@NonNull Request request) throws IOException {
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return new byte[0];
        }
        Buffer copyBuffer = new Buffer();
        try {
            // The body is serialized into an in-memory buffer. The buffer is closed in finally
            // even if writeTo throws.
            requestBody.writeTo(copyBuffer);
            return copyBuffer.readByteArray();
        } finally {
            copyBuffer.close();
        }
    }

}
