// The start part's endpoints of the backend stand-in: the app settings that the splash asks for with the device's
// anti-cheat token (kept per device; a token that is missing or not Base64 is refused), and the caller's real-name
// certification that the splash checks before it opens the main screen.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartEndpoints {
    public static final int ERR_DEVICE_TOKEN = 1201;

    private StartEndpoints() {
    }

    /** The settings every device gets (the fields of the app's CheckCanScreenShots); a test may change them. */
    public static JsonObject settings(Backend b) {
        return b.state("start.settings", StartEndpoints::defaults);
    }

    /** The devices that asked, by their token, with the number of times. */
    public static Map<String, Integer> devices(Backend b) {
        return b.state("start.devices", ConcurrentHashMap::new);
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_USER_CLIENT_SWITCH", call -> {
            String token = decode(call.param("token"));
            if (token == null || token.isBlank()) {
                return SocialEndpoints.error(ERR_DEVICE_TOKEN, "设备校验失败，请稍后重试");
            }
            devices(b).merge(token, 1, Integer::sum);
            return NetEndpoints.envelope(settings(b));
        });
        b.route("/CERT_TWO_FACTOR_CERT_DETAIL", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_cert", SocialEndpoints.me(b, call).realName ? 1 : 0);
            return NetEndpoints.envelope(data);
        });
    }

    private static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject defaults() {
        JsonObject o = new JsonObject();
        o.addProperty("is_show_logout", true);
        o.addProperty("is_male_show_task", true);
        o.addProperty("is_female_show_task", true);
        o.addProperty("is_female_im_screenshot", false);
        o.addProperty("is_male_im_screenshot", false);
        o.addProperty("lobby_tab_name", "大厅");
        o.addProperty("risk_warning", "请文明交友，谨防诈骗");
        o.addProperty("is_male_show_activity_tab", false);
        o.addProperty("is_female_show_activity_tab", false);
        o.addProperty("activity_tab_txt", "活动");
        o.addProperty("moment_filter", "");
        o.addProperty("roman_upload_video_max_size", 4194304L);
        o.addProperty("reject_recommend_interval_time", 1);
        o.addProperty("im_tip_show_head_gap", 3);
        JsonArray rates = new JsonArray();
        rates.add(rate("gold", 10, 1));
        rates.add(rate("point", 100, 1));
        o.add("coin_rmb_rate", rates);
        return o;
    }

    private static JsonObject rate(String coin, int coinNum, int rmb) {
        JsonObject r = new JsonObject();
        r.addProperty("coin", coin);
        r.addProperty("coin_num", coinNum);
        r.addProperty("rmb", rmb);
        return r;
    }
}
