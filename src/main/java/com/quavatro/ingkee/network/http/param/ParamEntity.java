/*
 * Mutable request parameter holder. Each setter stores its value and returns this, so the URL,
 * header map and Request can be set in one chained expression.
 */
package com.quavatro.ingkee.network.http.param;

import net.rentarex.Request;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {
    public String requestUrl;
    /**
     * The map passed to headers is stored by reference, not copied.
     */
    public LinkedHashMap headerMap;
    public Request builder;

    @Override
    public ParamEntity builder(Request builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public Request getBuilder() {
        return builder;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headerMap) {
        this.headerMap = headerMap;
        return this;
    }

    @Override
    public ParamEntity requestUrl(String requestUrl) {
         this.requestUrl = requestUrl;
        return this;
    }
}
