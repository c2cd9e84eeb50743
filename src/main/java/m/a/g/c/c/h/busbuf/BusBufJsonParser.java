/*
 * Parses a JSON text and hands the payload objects in it to a BusBufCallback. parseAndDispatch
 * builds the outer object, dispatchObject picks the payload out of it, and dispatchArray handles
 * an array payload one element at a time. A single call can produce several onObject calls, and
 * for an array it can produce onError as well. Empty text and malformed JSON are reported through
 * onError rather than thrown.
 */
package m.a.g.c.c.h.busbuf;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusBufJsonParser {
    public static final String TAG = "LubanComm_BusbufJsonParser";

    public static final String BUS_BUF_KEY = "bus_buf";

    /**
     * 解析数据并把其中的对象分发给回调。
     *
     * 支持bus_buf节点为对象或者数组，没有bus_buf节点时外层对象本身即为数据。
     */
    @VisibleForTesting
    public static void parseAndDispatch(@NonNull String data, @NonNull BusBufCallback callback) {
        if (TextUtils.isEmpty(data)) {
            callback.onError("数据体为空");
            return;
        }
        try {
            dispatchObject(new JSONObject(data), callback);
        } catch (JSONException e) {
            callback.onError("数据解析异常, 具体请查阅控制台日志");
            Logger2.c(TAG, "数据解析异常, 具体请查阅控制台日志 e = " + e, new Object[0]);
            e.printStackTrace();
        }
    }

    @VisibleForTesting
    public static void dispatchObject(@Nullable JSONObject objectOuter, @NonNull BusBufCallback callback) {
        // A null object is ignored and no callback runs.
        if (objectOuter == null) return;

        // opt returns null for a missing key, which selects the unwrapped branch below. A JSON
        // null value comes back as JSONObject.NULL, which is not null, so it reaches the error
        // branch.
        Object busBufValue = objectOuter.opt(BUS_BUF_KEY);
        if (busBufValue != null) {
            if (busBufValue instanceof JSONObject) {
                // bus_buf是一个JSONObject，直接分发
                callback.onObject((JSONObject) busBufValue);
            } else if (busBufValue instanceof JSONArray) {
                // bus_buf值是一个JSONArray，数组中的每一个JSONObject单独分发
                dispatchArray((JSONArray) busBufValue, callback);
            } else {
                // bus_buf不是JSONObject或者JSONArray，此时提示格式错误
                callback.onError("bus_buf节点的数据必须是对象或者数组，而目前为：" + busBufValue.toString());
            }
        } else {
            // 不是bus_buf嵌套的包装结构，则外层就是需要分发的对象
            callback.onObject(objectOuter);
        }
    }

    public static void dispatchArray(@NonNull JSONArray array, @NonNull BusBufCallback callback) {
        int innerLength = array.length();
        if (innerLength == 0) {
            callback.onError("数据异常，bus_buf数组为空");
            return;
        }
        int totalValidCount = 0;
        for (int index = 0; index < innerLength; index++) {
            Object innerObject = array.opt(index);
            // 不是JSONObject的元素在这里过滤掉，并提示警告
            if (innerObject instanceof JSONObject) {
                totalValidCount += 1;

                callback.onObject((JSONObject) innerObject);
            } else {
                Logger2.c(TAG, "bus_buf数组第" + index + "个数据不是对象，不合法，已经过滤", new Object[]{});
            }
        }
        // Objects found earlier have already been delivered, so onError here follows only when
        // none were valid. For example, [1, {}] yields one onObject call and no error, while [1,
        // 2] yields only onError.
        if (totalValidCount == 0) {
            // 数组中没有任何有效对象
            callback.onError("数据异常，bus_buf数组的数据不合规");
        }
    }
}
