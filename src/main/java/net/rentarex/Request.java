package net.rentarex;

import androidx.annotation.VisibleForTesting;

import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import net.cache.CacheStore;
import net.base.http.core.response.parser.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contract every request type fulfils. RequestConfig.builder names the implementing class, which
 * is RequestBuilder by default.
 */
public interface Request {


  /**
   * Method codes fit in a byte and must stay distinct, because stored values such as
   * RequestBuilder.method are compared against them.
   */
  final byte METHOD_GET = 0;
  final byte METHOD_POST = 1;
  final byte METHOD_PUT = 2;
  final byte METHOD_DELETE = 3;
  final byte METHOD_HEAD = 4;
  final byte METHOD_OPTIONS = 5;
  final byte METHOD_TRACE = 6;
  final byte METHOD_PATCH = 7;

  /**
   * Default cache timeout is ten mins!
   */
  final long CACHE_TIMEOUT = 10L * 60L * 1000L;

  /**
   * Get all parameters of a Request, in the form of a Map
   */
  Map<String, Object> getParams();

  /**
   * Get all headers of a Request, in the form of a LinkedHashMap
   */
  LinkedHashMap<String, String> getHeaders();

  /**
   * Get all request extras of a Request, in the form of a Map
   */
  Map<String, Object> getExtras();

  /**
   * Get the HTTP request method
   *
   * @return HTTP method type
   */
  byte getMethod();


  /**
   * Get the request baseUrl
   */
  String getBaseUrl();

  /**
   * Get the extra headers map
   */
  Map<String, String> getExtraHeaders();

  /**
   * transform request url
   */
  String transformUrl(String urlForRequest);

  /**
   * Determine whether to cache
   */
  boolean isCacheEnabled();

  /**
   * Get the timeout time of the cache
   *
   * @return time in Millisecond
   */
  long getCacheTimeout();

  /**
   * Get url will be requested
   */
  String getUrl();

  /**
   * Get the cache store
   */
  CacheStore<String, String, String> getCacheStore();

  /**
   * Get the ResponseParser
   */
  ResponseParser getResponseParser();

  /**
   * Get the priority
   */
  Priority getPriority();

  /**
   * 是否重试
   */
  boolean isRetry();

  @VisibleForTesting
  void fillParams(ParamEntityInternal.Param param, Map<String, String> signKV);

  @VisibleForTesting
  void bindFields(RequestConfig requestConfig, Map<String, Field> fields, IParamEntity params);


  /**
   * Request configuration annotation
   */
  @Target({ElementType.TYPE})
  @Retention(RetentionPolicy.RUNTIME)
  @interface RequestConfig {

    // Runtime retention lets these values be read by reflection. The annotation applies to types
    // only.
    Class<? extends Request> builder()

        default RequestBuilder.class;

    String url()

        default "";

    String urlKey()

        default "";

    // Like cacheIgoneParam, this defaults to a one-element array holding an empty string, not to
    // an empty array.
    String[] sign()

        default "";

    String[] cacheIgoneParam()

        default "";

    // In milliseconds. The default 10L*60L*1000L is 600000, ten minutes.
    long cacheTimeout()

        default CACHE_TIMEOUT;

    boolean isRetry()

        default false;

    Priority priority()

        default Priority.NORMAL;
  }

  /**
   * Binding relationship between parameters and fields
   */
  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @interface FieldBinding {

    // Readable at runtime on fields. bind defaults to a one-element array, and when defaults to
    // When.ALWAYS.
    String[] bind()

        default "";

    When when()

        default When.ALWAYS;
  }
}
