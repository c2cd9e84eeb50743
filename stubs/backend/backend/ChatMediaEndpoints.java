// The chat side screens' endpoints (part chat-media): the report reasons and the report of a user (also marked in
// the social part's report state, which XIANGYUE_USER_REPORT_STATUS answers); who looked at the user: each visit of
// a home page (XIANGYUE_USER_HOMEPAGE by another user) is kept, the latest per visitor, newest first, in pages of
// PAGE; the call log: the video part's calls of the user, newest first; the online first chat's users signed in now.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatMediaEndpoints {
    private ChatMediaEndpoints() {
    }

    static final String[] REASONS = {"色情低俗", "政治敏感", "诈骗骗钱", "广告营销", "恶意骚扰", "其他"};
    static final int PAGE = 20;

    /** owner -> visitor -> time of the latest visit (ms). */
    static Map<Long, Map<Long, Long>> visits(Backend b) {
        return b.state("chatmedia.visits", ConcurrentHashMap::new);
    }

    /**
     * The online first chat: one group of the users of the other gender (any while a gender is unset) who are signed in
     * now, the newest account first, each marked sent once the caller has messaged him.
     */
    static Object onlineFirstChat(Backend b, long me) {
        AccountEndpoints.Account mine = AccountEndpoints.account(b, me);
        JsonArray users = new JsonArray();
        AccountEndpoints.state(b).sessions.values().stream().distinct().filter(uid -> uid != me).sorted((x, y) -> Long.compare(y, x))
                .forEach(uid -> {
                    AccountEndpoints.Account other = AccountEndpoints.account(b, uid);
                    if (other == null || mine != null && mine.gender != 0 && other.gender != 0 && other.gender == mine.gender) {
                        return;
                    }
                    JsonObject user = ChatEndpoints.userInfo(b, uid);
                    user.addProperty("send", ChatEndpoints.state(b).messages.stream().anyMatch(m -> m.from == me && m.to == uid));
                    users.add(user);
                });
        JsonArray list = new JsonArray();
        if (users.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("title", users.size() + "位用户刚刚上线");
            group.addProperty("created_at", System.currentTimeMillis() / 1000);
            group.add("user_infos", users);
            list.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return NetEndpoints.envelope(data);
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_USER_REPORT_LIST", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < REASONS.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("name", REASONS[i]);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_REPORT", call -> {
            long target = SocialEndpoints.number(call.param("target_id"));
            String types = call.param("type_ids");
            if (target <= 0 || types == null || types.isBlank()) {
                return SocialEndpoints.error(400, "请选择举报类型");
            }
            for (String id : types.split(",")) {
                long n = SocialEndpoints.number(id);
                if (n < 1 || n > REASONS.length) {
                    return SocialEndpoints.error(400, "举报类型不存在");
                }
            }
            SocialEndpoints.me(b, call).reported.add(target);
            return NetEndpoints.envelope(null);
        });
        Backend.Handler home = b.handler("/XIANGYUE_USER_HOMEPAGE");
        if (home != null) {
            b.route("/XIANGYUE_USER_HOMEPAGE", call -> {
                long me = SocialEndpoints.number(call.query.get("uid"));
                long owner = SocialEndpoints.number(call.query.get("user_id"));
                if (me > 0 && owner > 0 && me != owner) {
                    Map<Long, Long> mine = visits(b).computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
                    mine.remove(me);
                    mine.put(me, System.currentTimeMillis());
                }
                return home.handle(call);
            });
        }
        b.route("/XIANGYUE_VIDEO_CALL_RECORD_LIST", call -> videoRecords(b, call));
        b.route("/XIANGYUE_USER_ONLINE_FIRST_CHAT", call -> onlineFirstChat(b, SocialEndpoints.me(b, call).uid));
        b.route("/XIANGYUE_USER_LOOKME_LIST", call -> {
            long me = SocialEndpoints.number(call.query.get("uid"));
            List<Map.Entry<Long, Long>> all = new ArrayList<>(visits(b).getOrDefault(me, Map.of()).entrySet());
            all.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            int from = (int) Math.min(SocialEndpoints.number(call.query.get("cursor")), all.size());
            int to = Math.min(from + PAGE, all.size());
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, Long> visit : all.subList(from, to)) {
                JsonObject item = new JsonObject();
                item.add("peer_info", ChatEndpoints.userInfo(b, visit.getKey()));
                item.addProperty("created_at", visit.getValue() / 1000);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("cursor", String.valueOf(to));
            data.addProperty("hasMore", to < all.size() ? 1 : 2);
            return NetEndpoints.envelope(data);
        });
    }

    /** The user's video calls (the video part's calls), newest first: the other side, when, how long, who placed it. */
    static Object videoRecords(Backend b, Backend.Call call) {
        long me = SocialEndpoints.number(call.query.get("uid"));
        List<VideoEndpoints.Call> mine = new ArrayList<>();
        for (VideoEndpoints.Call c : VideoEndpoints.state(b).calls.values()) {
            if (c.caller == me || c.callee == me) {
                mine.add(c);
            }
        }
        mine.sort((x, y) -> Long.compare(SocialEndpoints.number(y.id.substring(5)), SocialEndpoints.number(x.id.substring(5))));
        int from = (int) Math.min(SocialEndpoints.number(call.query.get("cursor")), mine.size());
        int to = Math.min(from + PAGE, mine.size());
        JsonArray list = new JsonArray();
        for (VideoEndpoints.Call c : mine.subList(from, to)) {
            JsonObject item = new JsonObject();
            JsonObject peer = VideoEndpoints.profile(b, c.other(me));
            peer.addProperty("voice_video_url", peer.get("video").getAsString());
            item.add("peer_info", peer);
            long at = c.startedAt > 0 ? c.startedAt : c.endedAt;
            item.addProperty("created_at", at / 1000);
            item.addProperty("duration", c.startedAt > 0 && c.endedAt > c.startedAt ? (c.endedAt - c.startedAt) / 1000 : 0);
            item.addProperty("is_caller", c.caller == me);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cardList", list);
        data.addProperty("cursor", String.valueOf(to));
        data.addProperty("hasMore", to < mine.size() ? 1 : 2);
        return NetEndpoints.envelope(data);
    }

    /** Whether [uid] has reported [peer] (for the tests). */
    public static boolean reported(long uid, long peer) {
        return SocialEndpoints.user(Backend.start(), uid).reported.contains(peer);
    }
}
