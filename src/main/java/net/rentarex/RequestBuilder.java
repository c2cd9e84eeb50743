/*
 * Holds the pieces of an HTTP request in public fields and chained setters, and exposes them
 * through the BaseRequest overrides. prepareRequest rebuilds baseUrl from the inherited url,
 * params and extraParams. So it overwrites any value passed to setBaseUrl, and it must run before
 * getBaseUrl if the built URL is wanted.
 */
package net.rentarex;

import net.util.Assertions;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder extends BaseRequest {
    //根据参数构造后的url
    public String baseUrl;
    public Map<String, String> queryParams;
    public Map<String, String> extraHeaders;
    public LinkedHashMap<String, String> orderedHeaders;

    /**
     * Defaults to GET. Values are the Request METHOD_ constants.
     */
    public byte method = Request.METHOD_GET;


    public RequestBuilder setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public RequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    @Override
    public byte getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    @Override
    public void prepareRequest() {
        buildUrl();
    }

    //构造url
    public void buildUrl() {
        baseUrl = encodeUrl(url, params, extraParams);
    }

    public RequestBuilder setOrderedHeaders(LinkedHashMap<String, String> orderedHeaders) {
        this.orderedHeaders = orderedHeaders;
        return this;
    }

    @Override
    public LinkedHashMap<String, String> getOrderedHeaders(String url) {
        return orderedHeaders;
    }

    public RequestBuilder setMethod(byte method) {
        this.method = method;
        return this;
    }

    /**
     * Appends each map's non-null entries to s as URL-encoded query pairs through
     * RequestUtils.appendParams, which throws on an empty URL. The result then passes through
     * Assertions.check.
     */
    private String encodeUrl(String s, Map... maps) {
        return Assertions.check(RequestUtils.getInstance().appendParams(s, maps));
    }

    @Override
    public String transformUrl(String url) {
        return url;
    }

    /**
     * Returns null for every cache id, so this builder supplies no cache key.
     */
    @Override
    public String getCacheKey(String cacheId) {
        return null;
    }
}
