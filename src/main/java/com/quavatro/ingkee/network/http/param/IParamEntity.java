/*
 * Serializable contract for request parameter holders whose setters return a ParamEntity, so calls
 * can be chained.
 */
package com.quavatro.ingkee.network.http.param;

import net.rentarex.Request;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {
    ParamEntity builder(Request builder);

    Request getBuilder();

    ParamEntity headers(LinkedHashMap linkedHashMap);

    ParamEntity requestUrl(String url);
}
