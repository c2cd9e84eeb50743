package m.app.util;

import com.google.gson.Gson;

import app.json.JsonUtil;

@Deprecated
public class GsonProvider {

    /** The shared Gson under the name the call code uses. */
    public static Gson get() {
        return getGson();
    }

    /**
     * Returns whatever JsonUtil.getGson returns.
     */
    public static Gson getGson() {
        return JsonUtil.getGson();
    }
}
