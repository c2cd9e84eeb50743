/*
 * Builds a request URL by appending query parameters to a base URL. OkHttp's HttpUrl validates the
 * base and adds each pair.
 */
package app.network.core;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import app.log.Logger2;

import okhttp3.HttpUrl;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NvwaUrlHelper {

    public static final String TAG = "NvwaUrlHelper";

    /**
     * 为后端请求路径添加query参数
     */

    @Nullable
    @CheckResult
    public static String appendQueryParams(@NonNull String urlWithoutParams,
                                           @NonNull Map<String, String> queryParams) {

        if (TextUtils.isEmpty(urlWithoutParams)) {
            return null;
        }

        // A base that OkHttp cannot parse as an http or https URL returns null rather than the
        // unchanged string.
        HttpUrl url = HttpUrl.parse(urlWithoutParams);
        if (url == null) {
            return null;
        }

        if (queryParams.isEmpty()) {
            // With no parameters the original string comes back as given, not a form rebuilt by
            // HttpUrl.
            return urlWithoutParams;
        }

        HttpUrl.Builder builder = url.newBuilder();
        for (String key : queryParams.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String value = queryParams.get(key);
            try {
                // Values are encoded with URLEncoder (a space becomes '+') and then added as
                // already encoded. A null value becomes an empty parameter, e.g. "key=". Keys are
                // added exactly as given, and an empty key skips its pair.
                String finalValue = URLEncoder.encode(value == null ? "" : value, "UTF-8");
                builder.addEncodedQueryParameter(key, finalValue);

            } catch (UnsupportedEncodingException e) {

                Logger2.error(TAG, String.format("Query参数某字段存在无法编码的问题, 已丢弃该参数: " +
                                "key=%s, value=%s, exception=%s", key, value, e.getCause()));
            }
        }

        return builder.toString();
    }

}
