// The hall's endpoints of the backend stand-in (GSUserApi's URL keys): the pages of users (recommend and popularity)
// with their filters, the batch say-hi (the users it goes to, its sending, its cooling time) and the greeting voices.
// Users are the accounts of the account service; the say-hellos are the social part's (greetedBy).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

final class HallEndpoints {
    private HallEndpoints() {
    }

    /** Users a batch say-hi goes to at most, and the seconds before the next batch. */
    static final int BATCH = 6;
    static final int COOLING_SECONDS = 300;
    /** A batch say-hi without a bound phone, or by a user not certified. */
    static final int NEED_PHONE = 30005;
    static final int NEED_CERT = 30006;
    static final String[][] AGES = {{"不限", "all"}, {"18-25", "18-25"}, {"26-35", "26-35"}, {"36以上", "36-200"}};

    /** One user's say-hi state: when the next batch may go (ms) and the users the last offer named. */
    static final class Greeter {
        volatile long coolingUntil;
        final List<Long> offered = new CopyOnWriteArrayList<>();
        final List<JsonObject> voices = new CopyOnWriteArrayList<>();
    }

    static Greeter greeter(Backend b, long uid) {
        Map<Long, Greeter> all = b.state("hall.greeters", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new Greeter());
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_HALL_FEED", call -> feed(b, call, false));
        b.route("/XIANGYUE_HALL_FEED_POPULARITY", call -> feed(b, call, true));
        b.route("/XIANGYUE_HALL_FILTER_LIST", call -> {
            JsonArray input = new JsonArray();
            for (String[] age : AGES) {
                JsonObject o = new JsonObject();
                o.addProperty("name", age[0]);
                o.addProperty("value", age[1]);
                input.add(o);
            }
            JsonObject filter = new JsonObject();
            filter.addProperty("key", "age");
            filter.addProperty("title", "年龄");
            filter.add("input", input);
            JsonArray list = new JsonArray();
            list.add(filter);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_CHAT_UP_COOLING_TIME", call -> {
            long me = SocialEndpoints.me(b, call).uid;
            Greeter greeter = greeter(b, me);
            JsonObject data = new JsonObject();
            long left = (greeter.coolingUntil - System.currentTimeMillis() + 999) / 1000;
            JsonArray cards = new JsonArray();
            greeter.offered.clear();
            if (left <= 0) {
                for (AccountEndpoints.Account a : others(b, me, otherGender(b, me))) {
                    if (cards.size() < BATCH && !SocialEndpoints.user(b, a.uid).greetedBy.containsKey(me)) {
                        greeter.offered.add(a.uid);
                        cards.add(profile(b, a));
                    }
                }
            }
            data.add("cardList", cards);
            data.addProperty("cooling_time", Math.max(0, left));
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_CHAT_UP_SEND", call -> {
            SocialEndpoints.User me = SocialEndpoints.me(b, call);
            AccountEndpoints.Account account = AccountEndpoints.account(b, me.uid);
            Greeter greeter = greeter(b, me.uid);
            if (account == null || account.phone == null) {
                return SocialEndpoints.error(NEED_PHONE, "请绑定手机号码");
            }
            if (account.isCert != 1) {
                return SocialEndpoints.error(NEED_CERT, "请先完成用户认证");
            }
            if (greeter.coolingUntil > System.currentTimeMillis()) {
                return SocialEndpoints.error(1021, "倒计时结束后开启");
            }
            long chatId = SocialEndpoints.number(call.param("chat_id"));
            List<JsonObject> greetings = "121".equals(call.param("type")) ? greeter.voices : me.texts;
            if (greetings.stream().noneMatch(g -> g.get("id").getAsLong() == chatId)) {
                return SocialEndpoints.error(1009, "打招呼内容不存在");
            }
            if (greeter.offered.isEmpty()) {
                return SocialEndpoints.error(1022, "暂无可打招呼的用户");
            }
            long now = System.currentTimeMillis();
            for (Long peer : greeter.offered) {
                SocialEndpoints.user(b, peer).greetedBy.put(me.uid, now);
            }
            greeter.offered.clear();
            greeter.coolingUntil = now + COOLING_SECONDS * 1000L;
            JsonObject data = new JsonObject();
            data.add("cardList", new JsonArray());
            data.addProperty("cooling_time", COOLING_SECONDS);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_CHAT_VOICE_LIST", call -> {
            JsonObject data = new JsonObject();
            data.add("cardList", Backend.GSON.toJsonTree(greeter(b, SocialEndpoints.me(b, call).uid).voices));
            return NetEndpoints.envelope(data);
        });
    }

    /** A page of the users of the asked gender (all others for 0) that match the filters, ten from the cursor. */
    private static Object feed(Backend b, Backend.Call call, boolean popularity) {
        long me = SocialEndpoints.me(b, call).uid;
        JsonObject body = call.json();
        int gender = body.has("gender") ? body.get("gender").getAsInt() : 0;
        int from = (int) SocialEndpoints.number(body.has("cursor") ? body.get("cursor").getAsString() : "");
        List<String> ages = new ArrayList<>();
        JsonElement condition = body.get("condition");
        if (condition != null && condition.isJsonObject() && condition.getAsJsonObject().has("age")) {
            condition.getAsJsonObject().getAsJsonArray("age").forEach(e -> ages.add(e.getAsString()));
        }
        List<AccountEndpoints.Account> users = others(b, me, gender).stream()
                .filter(a -> matchesAge(age(b, a.uid), ages))
                .collect(Collectors.toList());
        if (popularity) {
            users.sort(Comparator.comparingInt(a -> -SocialEndpoints.user(b, a.uid).greetedBy.size()));
        }
        JsonArray cards = new JsonArray();
        for (int i = from; i < Math.min(users.size(), from + SocialEndpoints.PAGE); i++) {
            AccountEndpoints.Account a = users.get(i);
            JsonObject online = new JsonObject();
            boolean isOnline = AccountEndpoints.state(b).sessions.containsValue(a.uid);
            online.addProperty("statusTxt", isOnline ? "在线" : "");
            JsonObject card = new JsonObject();
            card.add("userInfo", profile(b, a));
            card.add("onlineInfo", online);
            card.addProperty("operate", SocialEndpoints.user(b, a.uid).greetedBy.containsKey(me) ? 2 : 0);
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cardList", cards);
        data.addProperty("cursor", from + SocialEndpoints.PAGE < users.size() ? String.valueOf(from + SocialEndpoints.PAGE) : "");
        return NetEndpoints.envelope(data);
    }

    /** The accounts other than [me] of [gender] (any for 0), the newest first. */
    private static List<AccountEndpoints.Account> others(Backend b, long me, int gender) {
        return AccountEndpoints.state(b).byUid.values().stream()
                .filter(a -> a.uid != me && (gender == 0 || a.gender == gender))
                .sorted(Comparator.comparingLong(a -> -a.uid))
                .collect(Collectors.toList());
    }

    private static int otherGender(Backend b, long me) {
        AccountEndpoints.Account account = AccountEndpoints.account(b, me);
        return account == null ? 0 : account.gender == 1 ? 2 : account.gender == 2 ? 1 : 0;
    }

    private static JsonObject profile(Backend b, AccountEndpoints.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("nick", a.nick.isEmpty() ? "用户" + a.uid : a.nick);
        o.addProperty("portrait", a.portrait);
        o.addProperty("gender", a.gender);
        o.addProperty("age", age(b, a.uid));
        o.addProperty("birthday", SocialEndpoints.user(b, a.uid).birthday);
        return o;
    }

    /** The age by the birthday the user set (yyyy-MM-dd), 0 without one. */
    static int age(Backend b, long uid) {
        String birthday = SocialEndpoints.user(b, uid).birthday;
        try {
            return birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** No filter or "all" takes everyone; else the age must be in one of the ranges ("18-25"). */
    private static boolean matchesAge(int age, List<String> ranges) {
        if (ranges.isEmpty() || ranges.contains("all")) {
            return true;
        }
        for (String range : ranges) {
            String[] bounds = range.split("-");
            if (bounds.length == 2 && age >= SocialEndpoints.number(bounds[0]) && age <= SocialEndpoints.number(bounds[1])) {
                return true;
            }
        }
        return false;
    }
}
