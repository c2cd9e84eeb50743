/*
 * Deserializes the full response text into an instance of the given class through JsonUtil and
 * stores it in data. The parse counts as failed when the result is null.
 */
package com.quavatro.ingkee.network.http.responser;

import app.json.JsonUtil;

import org.json.JSONObject;

public class RspInkeDefault<E>extends BaseInkeResponser {

    public static final String TAG3="RspInkeDefault";
    public Class<E> dataClass;

    public E data;

    public RspInkeDefault(Class<E> parseClass) {
        this.dataClass = parseClass;
    }

    public E getData() {
        return data;
    }

    @Override
    public boolean parseData(String text,JSONObject jsonObject) {
        data = JsonUtil.fromJson(text, dataClass);
        return data != null;
    }
}
