// The video part's endpoints of the backend stand-in: one-to-one video calls (placed, answered, refused, cancelled,
// ended; heartbeat, camera actions, screenshot reviews), gifts during a call with the users' gold balances, the
// appraisal after a call, matching (asks, answers by another user, cancels) and red-packet rains with their rewards.
// The caller is the uid that the app's interceptors append; the other side of a call hears of it by the long
// connection (LongLinkServer.push, a "ms" list of {"tp", "bd"} as the app's LongConnectManager reads it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class VideoEndpoints {
    private VideoEndpoints() {
    }

    /** A call's states, as RspUserCallStatus reads them. */
    static final int CALLING = 2, ANSWERED = 3, REFUSED = 4, CANCELLED = 5, ENDED = 6;
    /** Errors: the call is unknown, no longer in the state asked for, the peer is busy, the balance runs short. */
    static final int ERR_NO_CALL = 40010, ERR_CALL_STATE = 40011, ERR_BUSY = 40012, ERR_NOT_IN_CALL = 40013,
            ERR_BALANCE = 40007, ERR_PARAM = 40001, ERR_DONE = 40020;
    /** The heartbeat of a call that is over (the app ends the call on it). */
    static final int ERR_CALL_OVER = 732;
    /** A new user's gold. */
    static final int START_GOLD = 1000;
    /** The gifts the wall offers: id, name, price. */
    static final Object[][] GIFTS = {{1L, "玫瑰", 10}, {2L, "爱心", 50}, {3L, "跑车", 500}};
    /** The reasons of an appraisal: id, title, description. */
    static final Object[][] REASONS = {{1, "很满意", "聊得很开心"}, {2, "画面不清晰", "视频卡顿或模糊"}, {3, "态度不好", "对方不礼貌"},
            {4, "其他", "其他原因"}};
    /** The video task: the call lasting these seconds gives this gold. */
    static final int[][] TASK = {{60, 10}, {300, 50}};
    /** Matching: gold a minute, points a minute, minutes at most. */
    static final int PAIR_GOLD = 60, PAIR_POINT = 30, PAIR_MINUTES = 3;
    /** A red-packet rain's reward: ingots for each packet caught (at most the rain's amount). */
    static final int INGOTS_PER_PACKET = 2;

    static final class Call {
        final String id;
        final long caller;
        final long callee;
        final int callFrom;
        volatile int status = CALLING;
        volatile long startedAt;
        volatile long endedAt;
        volatile long paidMinutes;
        final Map<Long, Integer> camera = new ConcurrentHashMap<>();
        final Map<Long, Long> heartbeats = new ConcurrentHashMap<>();
        final Set<Long> appraised = ConcurrentHashMap.newKeySet();
        final List<JsonObject> masks = new ArrayList<>();

        Call(String id, long caller, long callee, int callFrom) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.callFrom = callFrom;
        }

        String stream(long uid) {
            return "stream_" + id + "_" + uid;
        }

        long other(long uid) {
            return uid == caller ? callee : caller;
        }
    }

    static final class Ask {
        final String no;
        final long uid;
        volatile int status = 0; // 0 waiting, 2 matched, 3 cancelled, 4 timed out (the match screen ends on 1, 3 and 4)
        volatile String callId;
        volatile long peer;

        Ask(String no, long uid) {
            this.no = no;
            this.uid = uid;
        }
    }

    static final class Rain {
        final String id;
        final String callId;
        final int amount;
        final int bags;
        final Set<Long> rewarded = ConcurrentHashMap.newKeySet();

        Rain(String id, String callId, int amount, int bags) {
            this.id = id;
            this.callId = callId;
            this.amount = amount;
            this.bags = bags;
        }
    }

    static final class State {
        final Map<String, Call> calls = new ConcurrentHashMap<>();
        final Map<String, Ask> asks = new ConcurrentHashMap<>();
        final Map<String, Rain> rains = new ConcurrentHashMap<>();
        final Map<Long, Integer> gold = new ConcurrentHashMap<>();
        final Map<Long, Integer> points = new ConcurrentHashMap<>();
        /** Each user's last anti-cheat token, with the scene it was taken in. */
        final Map<Long, String> tokens = new ConcurrentHashMap<>();
        final List<JsonObject> gifts = new ArrayList<>();
        final AtomicLong ids = new AtomicLong(1000);
    }

    static State state(Backend b) {
        return b.state("video", State::new);
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_MEDIACENTER_CALL_PREPARE", call -> prepare(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_PREPARE_V2", call -> prepare(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_START", call -> answer(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_REFUSE", call -> refuse(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_CANCEL", call -> cancel(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_STOP", call -> stop(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_HEART", call -> heartbeat(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_CAMARA_ACTION", call -> camera(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_COVER_SCREEN_REPLY", call -> mask(b, call));
        b.route("/XIANGYUE_MEDIACENTER_CALL_CALL_INFO", call -> info(b, call));
        b.route("/XIANGYUE_GIFTWALL_FIRST_SCREEN", call -> giftWall(b, call));
        b.route("/XIANGYUE_SEND_GIFT_BUZ_SEND", call -> sendGift(b, call));
        b.route("/ACTIVITY_GIFT_SEND", call -> sendGift(b, call));
        b.route("/ACTIVITY_GIFT_WALL", call -> wallCheck(b, call));
        b.route("/XIANGYUE_FINANCE_VIDEO_REWARD", call -> videoTask(b, call));
        b.route("/XIANGYUE_VIDEO_APPRAISE_LIST", call -> reasons());
        b.route("/XIANGYUE_VIDEO_APPRAISE_COMMIT", call -> appraise(b, call));
        b.route("/PAIRING_SETTING", call -> pairingSetting(b, call));
        b.route("/XIANGYUE_PAIRING_ASK", call -> ask(b, call));
        b.route("/XIANGYUE_PARING_ANSWER", call -> pairAnswer(b, call));
        b.route("/XIANGYUE_PAIRING_RECORD", call -> pairRecord(b, call));
        b.route("/XIANGYUE_PAIRING_CANCEL", call -> pairCancel(b, call));
        b.route("/XIANGYUE_RED_PACKET_RAIN_SUBMIT", call -> rainSubmit(b, call));
        b.route("/XIANGYUE_USER_NICK", call -> {
            JsonObject data = new JsonObject();
            data.add("nick", profile(b, number(call.query.get("peer_uid"))).get("nick"));
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_WYYD_DATA", call -> {
            state(b).tokens.put(me(call), call.param("scene") + ":" + call.param("token"));
            return NetEndpoints.envelope(new JsonObject());
        });
    }

    static long me(Backend.Call call) {
        return number(call.query.get("uid"));
    }

    static long number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int gold(State s, long uid) {
        return s.gold.computeIfAbsent(uid, k -> START_GOLD);
    }

    static JsonObject profile(Backend b, long uid) {
        AccountEndpoints.Account a = AccountEndpoints.account(b, uid);
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("nick", a == null || a.nick.isEmpty() ? "用户" + uid : a.nick);
        p.addProperty("portrait", a == null ? "" : a.portrait);
        p.addProperty("gender", a == null ? 0 : a.gender);
        p.addProperty("location", "");
        p.addProperty("video", "");
        return p;
    }

    /** Tells uid of an event by the long connection (not delivered when uid is not connected). */
    static void push(long uid, String type, JsonObject body) {
        LongLinkServer server = LongLinkServer.get();
        if (server == null) {
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("tp", type);
        item.add("bd", body);
        JsonArray ms = new JsonArray();
        ms.add(item);
        JsonObject message = new JsonObject();
        message.add("ms", ms);
        try {
            server.push(uid, message);
        } catch (Exception ignored) {
            // the user's socket went away: the event is lost as on a real long connection
        }
    }

    static JsonObject callInfo(Call c, long side) {
        JsonObject o = new JsonObject();
        o.addProperty("call_id", c.id);
        o.addProperty("push_addr", c.stream(side));
        o.addProperty("pull_addr", c.stream(c.other(side)));
        o.addProperty("calling_start_time", c.startedAt / 1000);
        return o;
    }

    static boolean busy(State s, long uid) {
        return s.calls.values().stream().anyMatch(c -> (c.caller == uid || c.callee == uid)
                && (c.status == CALLING || c.status == ANSWERED));
    }

    static Call newCall(Backend b, long caller, long callee, int callFrom) {
        State s = state(b);
        Call c = new Call("call-" + s.ids.incrementAndGet(), caller, callee, callFrom);
        s.calls.put(c.id, c);
        return c;
    }

    /** Places a call from the caller to peer_uid; the peer is told of it ("xiangyue.call.n.cp"). */
    static Object prepare(Backend b, Backend.Call call) {
        State s = state(b);
        long uid = me(call);
        JsonObject body = call.json();
        long peer = body.has("peer_uid") ? body.get("peer_uid").getAsLong() : 0;
        if (uid <= 0 || peer <= 0 || peer == uid) {
            return SocialEndpoints.error(ERR_PARAM, "参数错误");
        }
        if (busy(s, peer) || busy(s, uid)) {
            return SocialEndpoints.error(ERR_BUSY, "对方忙，请稍后再试");
        }
        if (gold(s, uid) <= 0) {
            return SocialEndpoints.error(ERR_BALANCE, "余额不足，请先充值");
        }
        int callFrom = body.has("extra") ? body.getAsJsonObject("extra").get("call_from").getAsInt() : 0;
        Call c = newCall(b, uid, peer, callFrom);
        JsonObject incoming = new JsonObject();
        incoming.add("peer_info", profile(b, uid));
        incoming.add("call_info", callInfo(c, peer));
        incoming.addProperty("show_recommend_card", false);
        push(peer, "xiangyue.call.n.cp", incoming);
        return NetEndpoints.envelope(callInfo(c, uid));
    }

    static Call callOf(Backend b, Backend.Call call) {
        String id = call.param("call_id");
        return id == null ? null : state(b).calls.get(id);
    }

    /** The callee answers: the call is connected and the caller told ("xiangyue.call.n.cst"). */
    static Object answer(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        long uid = me(call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        if (uid != c.callee) {
            return SocialEndpoints.error(ERR_PARAM, "不是被叫方");
        }
        synchronized (c) {
            if (c.status != CALLING) {
                return SocialEndpoints.error(ERR_CALL_STATE, "通话已结束");
            }
            c.status = ANSWERED;
            c.startedAt = System.currentTimeMillis();
        }
        JsonObject started = new JsonObject();
        started.add("peer_info", profile(b, c.callee));
        started.add("call_info", callInfo(c, c.caller));
        push(c.caller, "xiangyue.call.n.cst", started);
        return NetEndpoints.envelope(callInfo(c, c.callee));
    }

    /** The callee refuses: the caller is told ("xiangyue.call.n.cr"). */
    static Object refuse(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        if (me(call) != c.callee) {
            return SocialEndpoints.error(ERR_PARAM, "不是被叫方");
        }
        synchronized (c) {
            if (c.status != CALLING) {
                return SocialEndpoints.error(ERR_CALL_STATE, "通话已结束");
            }
            c.status = REFUSED;
            c.endedAt = System.currentTimeMillis();
        }
        JsonObject body = new JsonObject();
        body.addProperty("call_id", c.id);
        push(c.caller, "xiangyue.call.n.cr", body);
        return NetEndpoints.envelope(new JsonObject());
    }

    /** The caller cancels before the answer: the callee is told ("xiangyue.call.n.cc", with the caller). */
    static Object cancel(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        if (me(call) != c.caller) {
            return SocialEndpoints.error(ERR_PARAM, "不是主叫方");
        }
        synchronized (c) {
            if (c.status != CALLING) {
                return SocialEndpoints.error(ERR_CALL_STATE, "通话已接通或已结束");
            }
            c.status = CANCELLED;
            c.endedAt = System.currentTimeMillis();
        }
        JsonObject body = new JsonObject();
        body.addProperty("call_id", c.id);
        body.add("peer_info", profile(b, c.caller));
        push(c.callee, "xiangyue.call.n.cc", body);
        return NetEndpoints.envelope(new JsonObject());
    }

    /** Either side hangs up a connected call: the call ends and the other side is told ("xiangyue.call.n.ct"). */
    static Object stop(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        long uid = me(call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        if (uid != c.caller && uid != c.callee) {
            return SocialEndpoints.error(ERR_NOT_IN_CALL, "不在通话中");
        }
        synchronized (c) {
            if (c.status != ANSWERED) {
                return SocialEndpoints.error(ERR_CALL_STATE, "通话已结束");
            }
            c.status = ENDED;
            c.endedAt = System.currentTimeMillis();
        }
        JsonObject body = new JsonObject();
        body.addProperty("call_id", c.id);
        push(c.other(uid), "xiangyue.call.n.ct", body);
        JsonObject data = new JsonObject();
        data.addProperty("duration", (c.endedAt - c.startedAt) / 1000);
        return NetEndpoints.envelope(data);
    }

    /**
     * A side of a connected call is still there. Each new started minute is paid by the caller (the matching price a
     * minute) and earned by the callee as points; a caller who can't pay ends the call (40014, balance).
     */
    static Object heartbeat(Backend b, Backend.Call call) {
        State s = state(b);
        Call c = callOf(b, call);
        long uid = me(call);
        if (c == null || c.status != ANSWERED) {
            return SocialEndpoints.error(ERR_CALL_OVER, "通话已结束");
        }
        if (uid != c.caller && uid != c.callee) {
            return SocialEndpoints.error(ERR_NOT_IN_CALL, "不在通话中");
        }
        long now = System.currentTimeMillis();
        c.heartbeats.put(uid, now);
        if (uid == c.caller) {
            long minutes = (now - c.startedAt) / 60_000 + 1;
            if (minutes > c.paidMinutes) {
                synchronized (s) {
                    if (gold(s, c.caller) < PAIR_GOLD) {
                        c.status = ENDED;
                        c.endedAt = now;
                        JsonObject body = new JsonObject();
                        body.addProperty("call_id", c.id);
                        push(c.callee, "xiangyue.call.n.ct", body);
                        return SocialEndpoints.error(40014, "余额不足，通话已结束");
                    }
                    s.gold.merge(c.caller, -PAIR_GOLD, Integer::sum);
                    s.points.merge(c.callee, PAIR_POINT, Integer::sum);
                    c.paidMinutes = minutes;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", gold(s, uid));
        return NetEndpoints.envelope(data);
    }

    /** A side turns its camera on (1) or off (0): the other side is told ("xiangyue.call.n.ca"). */
    static Object camera(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        long uid = me(call);
        if (c == null || c.status != ANSWERED) {
            return SocialEndpoints.error(ERR_CALL_STATE, "通话已结束");
        }
        if (uid != c.caller && uid != c.callee) {
            return SocialEndpoints.error(ERR_NOT_IN_CALL, "不在通话中");
        }
        int status = Integer.parseInt(call.param("status"));
        c.camera.put(uid, status);
        JsonObject body = new JsonObject();
        body.addProperty("call_id", c.id);
        body.addProperty("status", status);
        body.addProperty("user_id", uid);
        push(c.other(uid), "xiangyue.call.n.ca", body);
        return NetEndpoints.envelope(String.valueOf(status));
    }

    /** A screenshot review's reply for the call. */
    static Object mask(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        synchronized (c.masks) {
            c.masks.add(call.json());
        }
        return NetEndpoints.envelope(call.param("req_id"));
    }

    /** The call's state, for the caller who waits for the answer. */
    static Object info(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("call_id", c.id);
        data.addProperty("status", c.status);
        data.addProperty("calling_start_time", c.startedAt / 1000);
        return NetEndpoints.envelope(data);
    }

    static JsonObject gift(int index) {
        Object[] g = GIFTS[index];
        JsonObject o = new JsonObject();
        o.addProperty("id", (Long) g[0]);
        o.addProperty("name", (String) g[1]);
        o.addProperty("index", index);
        o.addProperty("aid", 0);
        o.addProperty("currency_num", (Integer) g[2]);
        o.addProperty("locked", false);
        o.addProperty("exp", (Integer) g[2] / 10.0);
        o.addProperty("end_time", 0);
        JsonObject res = new JsonObject();
        res.addProperty("name", (String) g[1]);
        res.addProperty("gift_url_2x", "");
        res.addProperty("svga_url", "");
        o.add("resource", res);
        return o;
    }

    /** The gifts the wall offers and the sender's gold. */
    static Object giftWall(Backend b, Backend.Call call) {
        JsonObject data = new JsonObject();
        JsonArray gifts = new JsonArray();
        for (int i = 0; i < GIFTS.length; i++) {
            gifts.add(gift(i));
        }
        data.add("gifts", gifts);
        data.addProperty("balance", gold(state(b), me(call)));
        data.addProperty("wall_id", number(call.query.get("buz_type")));
        return NetEndpoints.envelope(data);
    }

    /** Sends count of a gift to peer_uid: the sender pays its price, the receiver earns it as points. */
    static Object sendGift(Backend b, Backend.Call call) {
        State s = state(b);
        JsonObject body = call.json();
        long uid = me(call);
        long giftId = body.get("gift_id").getAsLong();
        long peer = body.get("peer_uid").getAsLong();
        long count = body.has("count") ? body.get("count").getAsLong() : 1;
        int index = -1;
        for (int i = 0; i < GIFTS.length; i++) {
            if ((Long) GIFTS[i][0] == giftId) index = i;
        }
        if (index < 0 || count <= 0 || peer <= 0 || peer == uid) {
            return SocialEndpoints.error(ERR_PARAM, "礼物不存在");
        }
        long price = (Integer) GIFTS[index][2] * count;
        synchronized (s) {
            if (gold(s, uid) < price) {
                return SocialEndpoints.error(ERR_BALANCE, "余额不足，请先充值");
            }
            s.gold.merge(uid, (int) -price, Integer::sum);
            s.points.merge(peer, (int) price, Integer::sum);
            JsonObject record = body.deepCopy();
            record.addProperty("uid", uid);
            s.gifts.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", gold(s, uid));
        return NetEndpoints.envelope(data);
    }

    /** A gift wall is lit in a call once a gift was sent in it. */
    static Object wallCheck(Backend b, Backend.Call call) {
        String callId = call.query.getOrDefault("call_id", "");
        boolean lit;
        synchronized (state(b)) {
            lit = state(b).gifts.stream().anyMatch(g -> g.has("room_id") && callId.equals(g.get("room_id").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("lit", lit);
        data.addProperty("wall_id", number(call.query.get("gift_wall_id")));
        return NetEndpoints.envelope(data);
    }

    /** The video task of a call: its reward steps (gold). */
    static Object videoTask(Backend b, Backend.Call call) {
        if (state(b).calls.get(call.query.getOrDefault("call_id", "")) == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("reward_type", 1);
        JsonArray steps = new JsonArray();
        for (int[] t : TASK) {
            JsonObject o = new JsonObject();
            o.addProperty("left_interval", t[0]);
            o.addProperty("reward", t[1]);
            steps.add(o);
        }
        data.add("reward_config", steps);
        return NetEndpoints.envelope(data);
    }

    static Object reasons() {
        JsonArray list = new JsonArray();
        for (Object[] r : REASONS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) r[0]);
            o.addProperty("title", (String) r[1]);
            o.addProperty("desc", (String) r[2]);
            o.addProperty("icon", "");
            o.addProperty("icon_sed", "");
            list.add(o);
        }
        return NetEndpoints.envelope(list);
    }

    /** The appraisal of a call by one of its sides, once, with one of the reasons. */
    static Object appraise(Backend b, Backend.Call call) {
        Call c = callOf(b, call);
        long uid = me(call);
        int reason = Integer.parseInt(call.param("appraise_id"));
        if (c == null) {
            return SocialEndpoints.error(ERR_NO_CALL, "通话不存在");
        }
        if (uid != c.caller && uid != c.callee) {
            return SocialEndpoints.error(ERR_NOT_IN_CALL, "不在通话中");
        }
        if (reason < 1 || reason > REASONS.length) {
            return SocialEndpoints.error(ERR_PARAM, "评价不存在");
        }
        if (!c.appraised.add(uid)) {
            return SocialEndpoints.error(ERR_DONE, "已评价");
        }
        return NetEndpoints.envelope(new JsonObject());
    }

    static Object pairingSetting(Backend b, Backend.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("gold", PAIR_GOLD);
        data.addProperty("point", PAIR_POINT);
        data.addProperty("pair_minute", PAIR_MINUTES);
        data.addProperty("free_call_num", -1);
        JsonArray avatars = new JsonArray();
        data.add("avatars", avatars);
        return NetEndpoints.envelope(data);
    }

    /** Starts matching: a request waits for another user to answer it; a user can have one open request. */
    static Object ask(Backend b, Backend.Call call) {
        State s = state(b);
        long uid = me(call);
        if (gold(s, uid) < PAIR_GOLD) {
            return SocialEndpoints.error(ERR_BALANCE, "余额不足，请先充值");
        }
        Ask open = s.asks.values().stream().filter(a -> a.uid == uid && a.status == 0).findFirst().orElse(null);
        Ask a = open != null ? open : new Ask("ask-" + s.ids.incrementAndGet(), uid);
        s.asks.put(a.no, a);
        JsonObject data = new JsonObject();
        data.addProperty("ask_no", a.no);
        return NetEndpoints.envelope(data);
    }

    static JsonObject pairing(Backend b, Ask a, long side) {
        JsonObject data = new JsonObject();
        data.addProperty("pairing_status", a.status);
        Call c = a.callId == null ? null : state(b).calls.get(a.callId);
        if (c != null) {
            data.add("call_info", callInfo(c, side));
            data.add("peer_info", profile(b, c.other(side)));
        }
        return data;
    }

    /**
     * Another user answers a request (ack_type 1 accept, 2 refuse). An accepted request becomes a connected call and
     * the asker is told ("pair.c.ps" with the call and the peer); a request can be taken once.
     */
    static Object pairAnswer(Backend b, Backend.Call call) {
        State s = state(b);
        long uid = me(call);
        Ask a = s.asks.get(call.param("ask_no"));
        int ack = Integer.parseInt(call.param("ack_type"));
        if (a == null) {
            return SocialEndpoints.error(ERR_PARAM, "速配不存在");
        }
        if (a.uid == uid) {
            return SocialEndpoints.error(ERR_PARAM, "不能应答自己的速配");
        }
        synchronized (a) {
            if (a.status != 0) {
                return SocialEndpoints.error(ERR_CALL_STATE, "速配已结束");
            }
            if (ack != 1) {
                return NetEndpoints.envelope(pairing(b, a, uid));
            }
            Call c = newCall(b, a.uid, uid, 4);
            c.status = ANSWERED;
            c.startedAt = System.currentTimeMillis();
            a.status = 2;
            a.callId = c.id;
            a.peer = uid;
        }
        push(a.uid, "pair.c.ps", pairing(b, a, a.uid));
        return NetEndpoints.envelope(pairing(b, a, uid));
    }

    /** How the asker's request stands. */
    static Object pairRecord(Backend b, Backend.Call call) {
        Ask a = state(b).asks.get(call.param("ask_no"));
        if (a == null || a.uid != me(call)) {
            return SocialEndpoints.error(ERR_PARAM, "速配不存在");
        }
        return NetEndpoints.envelope(pairing(b, a, a.uid));
    }

    /** The asker cancels (status 3) or the request times out (1): it closes, and answerers are told ("pair.c.cs"). */
    static Object pairCancel(Backend b, Backend.Call call) {
        Ask a = state(b).asks.get(call.param("ask_no"));
        if (a == null || a.uid != me(call)) {
            return SocialEndpoints.error(40004, "速配不存在");
        }
        synchronized (a) {
            if (a.status != 0) {
                return SocialEndpoints.error(40004, "速配已结束");
            }
            a.status = "1".equals(call.param("status")) ? 4 : 3;
        }
        return NetEndpoints.envelope(new JsonObject());
    }

    /** Starts a red-packet rain in a connected call: both sides are told ("xiangyue.call.n.rain"). Used by tests. */
    static Rain startRain(Backend b, String callId, int amount, int bags) {
        State s = state(b);
        Call c = s.calls.get(callId);
        Rain r = new Rain("rain-" + s.ids.incrementAndGet(), callId, amount, bags);
        s.rains.put(r.id, r);
        if (c != null) {
            JsonObject body = new JsonObject();
            body.addProperty("red_packet_id", r.id);
            body.addProperty("room_id", callId);
            body.addProperty("title", "红包雨");
            body.addProperty("amount", amount);
            body.addProperty("gift_bag_num", bags);
            body.addProperty("session_id", 0);
            body.addProperty("source", 1);
            push(c.caller, "xiangyue.call.n.rain", body);
            push(c.callee, "xiangyue.call.n.rain", body);
        }
        return r;
    }

    /**
     * Takes a rain's reward, once a user. The taps come encrypted (only the app's server key opens them), so the reward
     * is the rain's own: ingots for each of its packets and a prop for each gift bag.
     */
    static Object rainSubmit(Backend b, Backend.Call call) {
        Rain r = state(b).rains.get(call.param("call_id"));
        long uid = me(call);
        if (r == null) {
            return SocialEndpoints.error(ERR_PARAM, "红包雨不存在");
        }
        if (!r.rewarded.add(uid)) {
            return SocialEndpoints.error(ERR_DONE, "已领取");
        }
        JsonObject melvitro = new JsonObject();
        melvitro.addProperty("num", String.valueOf(r.amount * INGOTS_PER_PACKET));
        melvitro.addProperty("font_color", "#FFFFFF");
        melvitro.addProperty("bg_url", "");
        JsonArray props = new JsonArray();
        for (int i = 0; i < r.bags; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("props_name", "礼袋" + (i + 1));
            p.addProperty("props_img", "");
            p.addProperty("font_color", "#FFFFFF");
            p.addProperty("bg_url", "");
            props.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("melvitro", melvitro);
        data.add("props_list", props);
        return NetEndpoints.envelope(data);
    }
}
