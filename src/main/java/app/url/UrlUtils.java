package app.url;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlUtils {
  /**
   * Returns this URL without any trailing query string. For example, returns {@code
   * http://example.com/foo/bar} for {@code http://example.com/foo/bar?baz=quux}.
   */
  @NonNull
  public static String stripQueryParameters(@NonNull HttpUrl httpUrl) {
    HttpUrl.Builder builder = httpUrl.newBuilder();
    // Names come from the original URL, so removing them from the builder does not disturb this
    // loop. Scheme, host, path and fragment are kept.
    for (String queryParameterName : httpUrl.queryParameterNames()) {
      if (queryParameterName != null) {
        builder.removeAllQueryParameters(queryParameterName);
      }
    }
    return builder.build().toString();
  }

}
