/*
 * Extends ParamEntity with a string parameter map and a PathConfig that describes where and how a
 * request is sent: a URL key or base URL, parallel key and value arrays, a priority and caching
 * options.
 */
package com.quavatro.ingkee.network.http.param;

import com.quavatro.ingkee.network.http.priority.Priority;

import net.rentarex.Request;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity{

    public static class PathConfig{
        public String urlKey;
        public String baseUrl;
        public Request builder;
        public String[] keys;
        public String[] values;
        public Priority priority = Priority.NORMAL;
        public boolean cache;
        /**
         * Defaults to 10 * 60 * 1000 = 600,000 ms.
         */
        public long cacheDuration = 10 * 60 * 1000;   //10mins;
    }
    /** A request's parameters before they are signed. */
    public static class Param {
    }

    public Map<String,String> paramsMap;
    public PathConfig path;
}
