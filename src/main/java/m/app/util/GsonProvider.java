package m.app.util;

import com.google.gson.Gson;

import app.json.JsonUtil;

@Deprecated
public class GsonProvider {

    /**
     * Returns whatever JsonUtil.getGson returns.
     */
    public static Gson getGson() {
        return JsonUtil.getGson();
    }
}
