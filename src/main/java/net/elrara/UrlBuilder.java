/*
 * Appends query parameters to a URL with OkHttp's HttpUrl. It returns null when the URL is empty
 * or cannot be parsed.
 */
package net.elrara;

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

/**
 * HttpUrl 工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlBuilder {

  /**
   * 为 baseUrl 追加 query 参数, 生成一个新的 url
   *
   * @param baseUrl url
   * @param params  query 参数
   * @return 追加参数后的新 url, baseUrl 为空或无法解析时返回 null
   */
  @CheckResult
  @Nullable
  public static String appendQueryParams(@NonNull String baseUrl, @NonNull Map<String, String> params) {
    if (!TextUtils.isEmpty(baseUrl)) {
      HttpUrl url = HttpUrl.parse(baseUrl);
      if (url == null) {
        return null;
      }
      // An empty map returns the input string unchanged, not OkHttp's normalized form.
      if (params.isEmpty()) {
        return baseUrl;
      }
      HttpUrl.Builder builder = url.newBuilder();

      for (String key : params.keySet()) {
        // Empty keys are dropped; a null value is sent as an empty value.
        if (TextUtils.isEmpty(key)) {
          continue;
        }
        String value = params.get(key);
        try {
          // Values are form-encoded first and then added as already encoded, so "a b" appears as
          // "a+b". Keys are passed as already encoded.
          builder.addEncodedQueryParameter(key,URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          Logger2.error("InkeIxveRo", String.format("Query参数某字段存在无法编码的问题, 已丢弃该参数: key=%s, value=%s, exception=%s", key, value, e.getCause()));
        }
      }

      return builder.toString();
    }

    return null;
  }
}
