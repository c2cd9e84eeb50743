/*
 * Holds a request URL and a raw byte body in public fields. Every interface method returns null
 * and leaves the fields unchanged, so the fields are set directly.
 */
package com.quavatro.ingkee.network.http.param;

import net.rentarex.Request;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {
    public String requestUrl;
    public byte[] bytes;


    @Override
    public ParamEntity builder(Request builder) {
        return null;
    }

    @Override
    public Request getBuilder() {
        return null;
    }

    @Override
    public ParamEntity headers(LinkedHashMap linkedHashMap) {
        return null;
    }

    @Override
    public ParamEntity requestUrl(String url) {
        return null;
    }
}
