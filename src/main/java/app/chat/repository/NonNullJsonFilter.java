/*
 * Rx filter that drops null JSON objects so that later steps receive only non-null values.
 */
package app.chat.repository;

import rx.functions.Func1;

import org.json.JSONObject;

/**
 * 非空过滤器
 */
public class NonNullJsonFilter implements Func1<JSONObject, Boolean> {
    public final ChatRepository manager;

    public NonNullJsonFilter(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(JSONObject jsonObject) {
        return jsonObject != null;
    }
}
