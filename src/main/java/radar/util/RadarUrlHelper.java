/*
 * Adds query parameters to a URL through OkHttp's HttpUrl builder, returning null when the URL is
 * empty or HttpUrl.parse rejects it, which includes any scheme other than http or https.
 */
package radar.util;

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
public class RadarUrlHelper {

    public static final String TAG = "RadarUrlHelper";


    /**
     * 在URL后面追加多个查询参数
     */
    @Nullable
    @CheckResult
    public static String appendQueryParams(@NonNull String url, @NonNull Map<String, String> paramsMap) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // An empty map returns the input string as given, not HttpUrl's rebuilt form.
        if (paramsMap.isEmpty()) {
            return url;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (String key : paramsMap.keySet()) {
            // Empty keys are dropped, and a null value is sent as an empty string, so key a with a
            // null value yields a=.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = paramsMap.get(key);
            // URLEncoder uses form encoding, so a value of a b becomes a+b, which the encoded add
            // keeps without escaping it again.
            try {
                // 参数值先自行编码, 再以encoded形式添加, 避免重复编码
                urlBuilder.addEncodedQueryParameter(key, URLEncoder.encode(value != null ? value : "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // 编码失败时跳过该参数, 不影响其他参数的拼装
                Logger2.warn(TAG, String.format("Query参数某字段存在无法编码的问题, 已丢弃该参数: key=%s, value=%s, exception=%s", key, value, e.getCause()), new Object[0]);
            }
        }
        return urlBuilder.toString();
    }

}
