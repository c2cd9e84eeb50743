package com.quavatro.ingkee.network.http.param;

import net.rentarex.Request2;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {
    ParamEntity builder(Request2 builder);

    Request2 getBuilder();

    ParamEntity headers(LinkedHashMap linkedHashMap);

    ParamEntity requestUrl(String url);
}
