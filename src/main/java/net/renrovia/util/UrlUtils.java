/*
 * URL helpers built on OkHttp's HttpUrl that return null when HttpUrl.parse cannot parse the
 * input.
 */
package net.renrovia.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Map;

import okhttp3.HttpUrl;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlUtils {
    @Nullable
    public static String appendQueryParams(@NonNull String url,
                                           @NonNull Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Null or empty keys are skipped. Each remaining pair is encoded by the builder and
        // appended after any query already in the URL, so an existing key is repeated rather than
        // replaced.
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            builder.addQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

    @Nullable
    public static String getHost(@NonNull String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        return httpUrl.host();
    }
}
