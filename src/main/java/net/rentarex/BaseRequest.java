/*
 * Holds the state shared by request types (url, parameter and extra maps, parser, cache store) and
 * answers the Request getters from it. Cache timeout, priority and retry are read from the
 * RequestConfig annotation on the concrete class. Subclasses supply the query parameters, headers
 * and cache key. Parameters collect in one mutable map: bindFields copies entity fields into it
 * and fillParams adds the signed values, and a later write replaces an earlier one of the same
 * name.
 */
package net.rentarex;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import net.base.http.core.response.parser.ResponseParser;
import net.cache.CacheStore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common part of a request: its url and parameters, and what its {@link Request.RequestConfig} annotation says
 * (cache timeout, retry, priority). A subclass builds the final url and headers.
 */
public abstract class BaseRequest implements Request {
    public String url;
    /**
     * Mutable and shared by getParams, bindFields and fillParams; getParams hands out this map
     * itself, so callers change this request's parameters.
     */
    public Map<String, Object> params = new HashMap<>();
    public Map<String, Object> extraParams = new HashMap<>();
    public ResponseParser responseParser;
    public CacheStore<String, String, String> cacheStore;

    public abstract Map<String, String> getQueryParams();

    public abstract void prepareRequest();

    public abstract LinkedHashMap<String, String> getOrderedHeaders(String url);

    public abstract String getCacheKey(String cacheId);

    private RequestConfig config() {
        return getClass().getAnnotation(RequestConfig.class);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public LinkedHashMap<String, String> getHeaders() {
        // Headers are built for the url field as it stands now, so the url must be set before
        // headers are asked for.
        return getOrderedHeaders(getUrl());
    }

    @Override
    public Map<String, Object> getExtras() {
        return extraParams;
    }

    @Override
    public boolean isCacheEnabled() {
        // Caching depends only on whether a store is set; the timeout plays no part here.
        return cacheStore != null;
    }

    @Override
    public long getCacheTimeout() {
        RequestConfig config = config();
        // With no annotation the result is CACHE_TIMEOUT, 600000 ms, the same as the annotation's
        // own default.
        return config == null ? CACHE_TIMEOUT : config.cacheTimeout();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public CacheStore<String, String, String> getCacheStore() {
        return cacheStore;
    }

    @Override
    public ResponseParser getResponseParser() {
        return responseParser;
    }

    @Override
    public Priority getPriority() {
        RequestConfig config = config();
        return config == null ? Priority.NORMAL : config.priority();
    }

    @Override
    public boolean isRetry() {
        RequestConfig config = config();
        return config != null && config.isRetry();
    }

    /** The signed key-values join the parameters. */
    @Override
    public void fillParams(ParamEntityInternal.Param param, Map<String, String> signKV) {
        if (signKV != null) {
            // putAll replaces any parameter of the same name, so a signed value wins over a bound
            // field.
            params.putAll(signKV);
        }
    }

    /** Each field's value goes into the parameters under its bound names (its own name when none is bound). */
    @Override
    public void bindFields(RequestConfig requestConfig, Map<String, Field> fields, IParamEntity entity) {
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            Field field = entry.getValue();
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                // A field that can't be read is skipped and adds no parameter.
                continue;
            }
            FieldBinding binding = field.getAnnotation(FieldBinding.class);
            // The map key is used when there is no binding, an empty bind array or an empty first
            // name. The default bind {""} thus falls back to the key, and so does {"", "x"}, while
            // {"a", "b"} puts the same value under both names.
            String[] names = binding == null || binding.bind().length == 0 || binding.bind()[0].isEmpty()
                    ? new String[]{entry.getKey()} : binding.bind();
            for (String name : names) {
                params.put(name, value);
            }
        }
    }
}
