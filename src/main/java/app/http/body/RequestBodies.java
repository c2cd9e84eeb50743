/*
 * Builds OkHttp request bodies from a request config or a parameter map. The supported forms are
 * URL-encoded form fields, a JSON payload, JSON text sent as plain text, and a single raw byte
 * array.
 */
package app.http.body;

import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil;
import app.core.network.model.RequestConfig;

import network.log.NetworkLog;

/**
 * 转化请求参数
 */
public final class RequestBodies {

    public final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public final static MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");
    public final static MediaType PLAIN_TYPE = MediaType.parse("text/plain");



    /**
     * 以表单传输对象
     * @param params 转发参数的类
     * @return RequestBody实例对象
     */
    public static RequestBody toFormBody(RequestConfig params) {
        FormBody.Builder builder = new FormBody.Builder();
        String content = JsonUtil.toJson(params);
        NetworkLog.logVerbose(content);
        // The whole config object is serialized to JSON and each top-level key becomes a form
        // field. If the JSON cannot be read, the stack trace is printed and the fields added so
        // far are kept.
        try {
            JSONObject object = new JSONObject(content);
            Iterator<?> itr = object.keys();
            while (itr.hasNext()) {
                String key = (String)itr.next();
                String val = object.getString(key);
                builder.add(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 追加新的
        if (params.reqBody != null) {
            // reqBody entries are appended after the config's own fields. FormBody.Builder appends
            // rather than replaces, so a key present in both is sent twice.
            for (String key : params.reqBody.keySet()) {
                builder.add(key, params.reqBody.get(key).toString());
            }
        }

        return builder.build();
    }

    /**
     * 以Json传输对象
     * @param params 转发参数的类
     * @return RequestBody实例对象
     */
    public static RequestBody toJsonBody(RequestConfig params) {
        String param = "";
        // A null or empty reqBody produces an empty JSON-typed body instead of "{}".
        if (params.reqBody != null && params.reqBody.size() > 0) {
            param = JsonUtil.toJson(params.reqBody);
        }

        return RequestBody.create(JSON_TYPE, param);
    }

    /**
     * 以Json传输对象
     * @param params 转发参数的类
     * @return RequestBody实例对象
     */
    public static RequestBody toTextBody(Map<String, Object> params) {
        String param = "";
        // The map must be non-null. Its JSON form is sent with the text/plain UTF-8 type.
        if (params.size() > 0) {
            param = JsonUtil.toJson(params);
        }

        return RequestBody.create(TEXT_TYPE, param);
    }

    /**
     * 以二进制数据传输
     * @param params 转发参数的类
     * @return RequestBody实例对象
     */
    public static RequestBody toBytesBody(Map<String, Object> params) {
        byte[] bytes = {};
        Iterator<String> iter = params.keySet().iterator();
        // More than one entry throws. Zero entries send an empty byte array. The single value must
        // be a byte[] or the cast fails.
        if (params.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        }

        while (iter.hasNext()) {
            String key = iter.next();
            bytes = (byte[])params.get(key);
        }

        return RequestBody.create(TEXT_TYPE, bytes);
    }

}
