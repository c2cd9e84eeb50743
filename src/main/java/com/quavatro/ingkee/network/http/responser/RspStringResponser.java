/*
 * Keeps the raw response text itself as data instead of deserializing it; this succeeds whenever
 * the text is non-null.
 */
package com.quavatro.ingkee.network.http.responser;

import org.json.JSONObject;

public class RspStringResponser extends RspInkeDefault<String> {

    public RspStringResponser(Class<String> parseClass) {
        super(parseClass);
    }

    @Override
    public boolean parseData(String text, JSONObject jsonObject) {
        data = text;
        return data != null;
    }
}
