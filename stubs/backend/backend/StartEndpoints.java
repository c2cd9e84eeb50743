// The start part's endpoints of the backend stand-in: the app settings that the splash asks for with the device's
// anti-cheat token (kept per device; a token that is missing or not Base64 is refused), and the caller's real-name
// certification that the splash checks before it opens the main screen; the logged-in user's switches that the main
// screen asks for with the same token (kept per user); the privacy policy's current version, and the version each
// user agreed to (a user first asked counts as agreeing to the version of the day, as at the splash's consent);
// the risk SDK's switches for the SDK version that asks; whether the caller's place asks for certification before
// the main screen (/tab/main's real-name gate); the new user's gift bag (once, to a man) and the woman its
// free messages go to; the women re-picked for a man's one-click chat; the account page's city switch (kept in
// the user's switches).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartEndpoints {
    public static final int ERR_DEVICE_TOKEN = 1201;
    public static final int ERR_NO_USER = 1202;
    public static final int ERR_PRIVACY_VERSION = 1203;
    public static final int ERR_RISK_SDK_VERSION = 1204;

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

    /** The switches of a user (the fields of the app's DynamicClientSwitch); a test may change them. */
    public static JsonObject switches(Backend b, long uid) {
        Map<Long, JsonObject> all = b.state("start.switches", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> switchDefaults());
    }

    /** The privacy policy (version, title, content); a test may publish a new version. */
    public static JsonObject privacy(Backend b) {
        return b.state("start.privacy", () -> {
            JsonObject o = new JsonObject();
            o.addProperty("version", 1L);
            o.addProperty("title", "隐私政策更新");
            o.addProperty("content", "我们更新了<a href=\"https://help.example/privacy\">《隐私政策》</a>，请阅读后继续使用。");
            return o;
        });
    }

    /** The policy version each user agreed to, by uid. */
    public static Map<Long, Long> agreedPrivacy(Backend b) {
        return b.state("start.privacy.agreed", ConcurrentHashMap::new);
    }

    /** The risk SDK's switches by vendor SDK name ({"enabled": ..., "version": ...}); none is on unless a test sets it. */
    public static JsonObject riskSwitches(Backend b) {
        return b.state("start.risk.sdk_list", JsonObject::new);
    }

    /** The places (a profile's "position") where the main screen asks for certification first; none unless a test adds one. */
    public static java.util.Set<String> realNameAreas(Backend b) {
        return b.state("start.real_name_areas", ConcurrentHashMap::newKeySet);
    }

    /** The free messages and video call minutes of the new user's gift bag. */
    public static final int GIFT_BAG_FREE_IM = 5;
    public static final int GIFT_BAG_FREE_CALL = 1;

    /** The users that were given their gift bag (men only). */
    public static java.util.Set<Long> giftBagGiven(Backend b) {
        return b.state("start.gift_bag.given", ConcurrentHashMap::newKeySet);
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_USER_GIFT_BAG", call -> {
            AccountEndpoints.Account me = AccountEndpoints.caller(b, call);
            if (me == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            // a man's account gets it once
            boolean first = me.gender == 1 && giftBagGiven(b).add(me.uid);
            JsonObject data = new JsonObject();
            data.addProperty("free_im", first ? GIFT_BAG_FREE_IM : 0);
            data.addProperty("free_call", first ? GIFT_BAG_FREE_CALL : 0);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_MAN_ONE_CLICK_CHAT_REPICKUP", call -> {
            AccountEndpoints.Account me = AccountEndpoints.caller(b, call);
            if (me == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            // in place of each asked user, the next woman (by uid) that is neither asked nor picked yet
            java.util.Set<Long> taken = new java.util.HashSet<>();
            JsonArray asked = call.json().getAsJsonArray("ids");
            asked.forEach(id -> taken.add(id.getAsLong()));
            JsonArray users = new JsonArray();
            for (int i = 0; i < asked.size(); i++) {
                AccountEndpoints.Account she = AccountEndpoints.state(b).byUid.values().stream()
                        .filter(a -> a.gender == 2 && a.uid != me.uid && !taken.contains(a.uid))
                        .min(java.util.Comparator.comparingLong(a -> a.uid)).orElse(null);
                if (she == null) {
                    break;
                }
                taken.add(she.uid);
                JsonObject user = new JsonObject();
                user.addProperty("uid", she.uid);
                user.addProperty("name", she.nick);
                user.addProperty("portrait", she.portrait);
                users.add(user);
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FEED_CHAT_FEMALE", call -> {
            AccountEndpoints.Account me = AccountEndpoints.caller(b, call);
            if (me == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            // the first woman (by uid) other than the caller; uid 0 when there is none
            AccountEndpoints.Account she = AccountEndpoints.state(b).byUid.values().stream()
                    .filter(a -> a.gender == 2 && a.uid != me.uid)
                    .min(java.util.Comparator.comparingLong(a -> a.uid)).orElse(null);
            JsonObject data = new JsonObject();
            data.addProperty("uid", she == null ? 0 : she.uid);
            data.addProperty("name", she == null ? "" : she.nick);
            data.addProperty("portrait", she == null ? "" : she.portrait);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_NEED_CERT", call -> {
            AccountEndpoints.Account me = AccountEndpoints.caller(b, call);
            if (me == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            String place = SocialEndpoints.text(SocialEndpoints.user(b, me.uid).profile, "position");
            JsonObject data = new JsonObject();
            data.addProperty("need_cert", realNameAreas(b).contains(place));
            return NetEndpoints.envelope(data);
        });
        b.route("/RISK_SDK_SWITCH", call -> {
            String sdkVersion = call.param("sdkver");
            if (sdkVersion == null || sdkVersion.isBlank()) {
                return SocialEndpoints.error(ERR_RISK_SDK_VERSION, "缺少sdkver");
            }
            JsonObject data = new JsonObject();
            data.add("sdk_list", riskSwitches(b).deepCopy());
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_CLIENT_SWITCH", call -> {
            String token = decode(call.param("token"));
            if (token == null || token.isBlank()) {
                return SocialEndpoints.error(ERR_DEVICE_TOKEN, "设备校验失败，请稍后重试");
            }
            devices(b).merge(token, 1, Integer::sum);
            return NetEndpoints.envelope(settings(b));
        });
        b.route("/XIANGYUE_USER_DYNAMIC_CLIENT_SWITCH", call -> {
            String token = decode(call.param("token"));
            if (token == null || token.isBlank()) {
                return SocialEndpoints.error(ERR_DEVICE_TOKEN, "设备校验失败，请稍后重试");
            }
            long uid = SocialEndpoints.number(call.query.get("uid"));
            if (AccountEndpoints.account(b, uid) == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            devices(b).merge(token, 1, Integer::sum);
            return NetEndpoints.envelope(switches(b, uid).deepCopy());
        });
        b.route("/XIANGYUE_USER_CITY_VISIBLE", call -> {
            long uid = SocialEndpoints.number(call.query.get("uid"));
            if (AccountEndpoints.account(b, uid) == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            switches(b, uid).addProperty("city_visible", AccountEndpoints.number(call.param("visible")) == 1); // 1 shown, 2 hidden
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_PRIVACY_INFO", call -> {
            long uid = SocialEndpoints.number(call.query.get("uid"));
            if (AccountEndpoints.account(b, uid) == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            JsonObject policy = privacy(b).deepCopy();
            long version = policy.get("version").getAsLong();
            long agreed = agreedPrivacy(b).computeIfAbsent(uid, k -> version);
            policy.addProperty("is_update", version > agreed);
            return NetEndpoints.envelope(policy);
        });
        b.route("/XIANGYUE_USER_PRIVACY_AGREE", call -> {
            long uid = SocialEndpoints.number(call.param("uid"));
            if (uid != SocialEndpoints.number(call.query.get("uid")) || AccountEndpoints.account(b, uid) == null) {
                return SocialEndpoints.error(ERR_NO_USER, "用户不存在");
            }
            long version = SocialEndpoints.number(call.param("version"));
            if (version != privacy(b).get("version").getAsLong()) {
                return SocialEndpoints.error(ERR_PRIVACY_VERSION, "隐私政策已更新，请重新阅读");
            }
            agreedPrivacy(b).put(uid, version);
            return NetEndpoints.envelope(new JsonObject());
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

    private static JsonObject switchDefaults() {
        JsonObject o = new JsonObject();
        o.addProperty("is_show_moment_tab", true);
        o.addProperty("popularity_tab_is_show", false);
        o.addProperty("user_recommend_value", true);
        o.addProperty("city_visible", true);
        o.addProperty("male_filter_age_switch", true);
        o.addProperty("pair_received", true);
        o.addProperty("not_receive_tip", "对方暂时无法接听");
        o.addProperty("portrait_re_audit_status", 0);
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
