/*
 * Appends query parameters to a URL in two ways. The deprecated method builds a string and picks
 * ?, & or nothing as the joining separator. The other parses the URL with OkHttp's HttpUrl and
 * adds parameters that are already encoded. Both encode values as UTF-8 with URLEncoder, and a
 * parameter whose encoding fails is logged and dropped.
 */
package app.storage;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Url工具方法
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlUtils {

    /**
     * 向指定的Url上追加查询参数
     *
     * @param url     指定的url
     * @param queries 要追加的参数
     * @return 拼接参数后的URL
     */
    @Deprecated
    @NonNull
    @SafeVarargs
    public static String appendQueryParams(@NonNull String url, @Nullable Map<String, String>... queries) {
        // IllegalArgumentException is a RuntimeException, so callers catching Exception catch it.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("URL为空");
        }
        StringBuilder result = new StringBuilder();

        int querySize = Uri.parse(url).getQueryParameterNames().size();
        if (querySize != 0) {
            result.append(url);
            result.append("&");
        } else if (url.charAt(url.length() - 1) != '?') {
            result.append(url);
            result.append("?");
        } else {
            result.append(url);
        }
        if (queries != null) {
            for (Map<String, String> query : queries) {
                if (query == null || query.size() <= 0) continue;
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key or value are skipped; keys are appended unencoded
                    // while values are encoded.
                    if (value != null && key != null) {
                        try {
                            // An & goes before a pair unless the buffer already ends with ? or &,
                            // so the first pair after the base separator gets no extra one.
                            if (result.lastIndexOf("?") != result.length() - 1
                                    && result.lastIndexOf("&") != result.length() - 1) {
                                result.append("&");
                            }
                            result.append(key);
                            result.append("=");
                            result.append(URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            DebugLog.logVerbose(String.format("Query参数某字段存在无法编码的问题, 已丢弃该参数: key=%s, value=%s, exception=%s",
                                    key, value, e.getCause()));
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * 向指定的Url上追加查询参数
     *
     * @param url    指定的url
     * @param params 要追加的参数
     * @return 拼接参数后的URL
     */
    @androidx.annotation.CheckResult
    @Nullable
    public static String buildUrlWithParams(@NonNull String url, @NonNull Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A URL that cannot be parsed gives null rather than an exception; an empty map returns
        // the input string untouched, without HttpUrl's normalisation.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        if (params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = params.get(key);
            try {
                // The value is encoded here and added with addEncodedQueryParameter so HttpUrl
                // does not encode it a second time; a null value becomes empty, and empty keys
                // were skipped above.
                builder.addEncodedQueryParameter(key, URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                DebugLog.logVerbose(String.format("Query参数某字段存在无法编码的问题, 已丢弃该参数: key=%s, value=%s, exception=%s",
                        key, value, e.getCause()));
            }
        }
        return builder.toString();
    }
}
