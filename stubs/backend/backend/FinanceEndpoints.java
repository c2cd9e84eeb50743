// The finance part's endpoints of the backend stand-in: the recharge levels and their rewards, orders (made unpaid
// with their level's money and gold; paid only when the pay provider says so, which no stand-in here ever does),
// the order's state and the balance after it, the recent recharges, the points (integral) wallet, exchanging points
// for gold, withdrawing points as money against the balance, the real-name check of a withdrawal, banners, and the
// small H5 pages that the web screens load (recharge agreement, customer service, withdraw and income pages), and
// what a user shares from them (the invite link).
// Gold and points are the video part's balances (VideoEndpoints.State), so calls, gifts and recharges share them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class FinanceEndpoints {
    private FinanceEndpoints() {
    }

    /** An order's states as the app reads them: 0 waiting for payment, 2 paid. */
    public static final int UNPAID = 0, PAID = 2;
    public static final int ERR_PARAM = 40001, ERR_NO_ORDER = 40404, ERR_POINTS = 40501, ERR_DONE = 40502,
            ERR_CERT = 40503;
    /** The recharge levels: id, gold, money (yuan). */
    static final Object[][] LEVELS = {{1L, 60, 6f}, {2L, 300, 30f}, {3L, 980, 98f}, {4L, 2980, 298f}};
    /** The pay manners offered, the first one chosen at first. */
    static final String[] MANNERS = {"alipay", "weixin", "yinshang"};
    /** The products that points buy: id, points, gold. */
    static final int[][] EXCHANGE = {{1, 100, 10}, {2, 500, 55}, {3, 1000, 120}};
    /** The withdrawal amounts (yuan) and the points a yuan costs. */
    static final long[] WITHDRAW_AMOUNTS = {10, 50, 100};
    static final int POINTS_PER_YUAN = 100;

    public static final class Order {
        public final String id;
        public final long uid;
        public final long levelId;
        public final int gold;
        public final float money;
        public final String manner;
        public final String scene;
        public volatile int state = UNPAID;

        Order(String id, long uid, long levelId, int gold, float money, String manner, String scene) {
            this.id = id;
            this.uid = uid;
            this.levelId = levelId;
            this.gold = gold;
            this.money = money;
            this.manner = manner;
            this.scene = scene;
        }
    }

    public static final class State {
        public final Map<String, Order> orders = new ConcurrentHashMap<>();
        /** Each user's withdrawals: money (yuan), points, kind, account. */
        public final Map<Long, List<JsonObject>> withdrawals = new ConcurrentHashMap<>();
        final Map<String, Boolean> exchangeOrders = new ConcurrentHashMap<>();
        /** The banners of each page type: {banner_url, jump_url}. */
        public final Map<Integer, List<JsonObject>> banners = new ConcurrentHashMap<>();
        final AtomicLong ids = new AtomicLong(1);
    }

    public static State state(Backend b) {
        return b.state("finance", State::new);
    }

    static void register(Backend b) {
        b.route("/XIANGYUE_PAY_PRODUCT_LIST", call -> rechargeInfo(b, call));
        b.route("/XIANGYUE_APP_RECENT_RECHARGE_HISTORY", call -> history(b));
        b.route("/XIANGYUE_FINANCE_PRODUCT_LIST_RECHARGE_TIP", call -> reward(call));
        b.route("/PRE_PAY_ORDER_V2", call -> preOrder(b, call));
        b.route("/XIANGYUE_PAY_DETAIL_GET", call -> payDetail(b, call));
        b.route("/XIANGYUE_BANNER_LIST", call -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            state(b).banners.getOrDefault((int) VideoEndpoints.number(call.param("type")), List.of()).forEach(list::add);
            data.add("list", list);
            data.addProperty("is_scroll", 0);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_WALLET_INFO_GET", call -> {
            JsonObject point = new JsonObject();
            point.addProperty("num", points(b, VideoEndpoints.me(call)));
            JsonObject data = new JsonObject();
            data.add("point_info", point);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_USER_INCOMES", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("total_num", points(b, VideoEndpoints.me(call)));
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_COIN_EXCHANGE_GOODS_LIST", call -> {
            JsonArray goods = new JsonArray();
            for (int[] g : EXCHANGE) {
                JsonObject o = new JsonObject();
                o.addProperty("id", g[0]);
                o.addProperty("coin_cost_num", g[1]);
                o.addProperty("coin_exchange_num", g[2]);
                goods.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_COIN_EXCHANGE_APPLY", call -> exchange(b, call));
        b.route("/XIANGYUE_FINANCE_WITHDRAW_EXCHANGE_GOODS_LIST", call -> {
            JsonArray goods = new JsonArray();
            for (long money : WITHDRAW_AMOUNTS) {
                JsonObject o = new JsonObject();
                o.addProperty("to_coin_num", money);
                o.addProperty("cost_num", money * POINTS_PER_YUAN);
                goods.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_WITHDRAW_PREPARE", call -> {
            long uid = VideoEndpoints.me(call);
            JsonObject data = new JsonObject();
            data.addProperty("coin_kind", call.param("coin_kind") == null ? "point" : call.param("coin_kind"));
            data.addProperty("balance", points(b, uid));
            data.addProperty("points_per_yuan", POINTS_PER_YUAN);
            data.addProperty("max_money", points(b, uid) / POINTS_PER_YUAN);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_FINANCE_WITHDRAW_APPLY", call -> withdraw(b, call));
        b.route("/XIANGYUE_CERT_USER_DETAIL", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_cert", SocialEndpoints.me(b, call).realName ? 1 : 0);
            return NetEndpoints.envelope(data);
        });
        for (String[] page : PAGES) {
            b.route("/" + page[0], call -> page(page[1], call));
        }
        b.route("/XIANGYUE_USER_SHARE_PARAMS", FinanceEndpoints::shareParams);
    }

    /** What a user shares from the web pages: a link to the invite page with the user's id, and the text copied with it. */
    static Object shareParams(Backend.Call call) {
        long uid = VideoEndpoints.me(call);
        String link = "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT) + "/invite?uid=" + uid;
        JsonObject data = new JsonObject();
        data.addProperty("link", link);
        data.addProperty("copy_desc", "和我一起聊天吧：" + link);
        data.addProperty("desc", "邀请好友");
        data.addProperty("sub_desc", "用户" + uid + "邀请你来聊天");
        return NetEndpoints.envelope(data);
    }

    /** The H5 pages the app takes from the service info: URL key, title. */
    static final String[][] PAGES = {
            {"XIANGYUE_ABOUT_US_RECHARGE_YUANYUAN", "充值协议"},
            {"XIANGYUE_ONLINE_CUSTOMER_SERVICE_RECHARGE", "充值客服"},
            {"XIANGYUE_HELP_FEEDBACK", "帮助与反馈"},
            {"XIANGYUE_H5_WITHDRAW_PAGE", "提现说明"},
            {"XIANGYUE_INCOME_DETAIL_H5", "收益明细"},
    };

    /** A small page with its title and a close link through the app's JS bridge (YYSGAPI). */
    static byte[] page(String title, Backend.Call call) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>uid " + VideoEndpoints.me(call) + "</p>"
                + "<a href=\"javascript:window.YYSGAPI.closePage()\">关闭</a></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    static int gold(Backend b, long uid) {
        return VideoEndpoints.gold(VideoEndpoints.state(b), uid);
    }

    static int points(Backend b, long uid) {
        return VideoEndpoints.state(b).points.getOrDefault(uid, 0);
    }

    static Object[] level(long id) {
        for (Object[] l : LEVELS) {
            if ((Long) l[0] == id) {
                return l;
            }
        }
        return null;
    }

    private static Object rechargeInfo(Backend b, Backend.Call call) {
        long uid = VideoEndpoints.me(call);
        JsonArray list = new JsonArray();
        for (Object[] l : LEVELS) {
            JsonObject o = new JsonObject();
            o.addProperty("charge_id", (Long) l[0]);
            o.addProperty("gold_num", (Integer) l[1]);
            o.addProperty("money", (Float) l[2]);
            list.add(o);
        }
        JsonObject manners = new JsonObject();
        JsonArray m = new JsonArray();
        for (String s : MANNERS) {
            m.add(s);
        }
        manners.add("manners", m);
        manners.addProperty("default_manner", MANNERS[0]);
        JsonObject explain = new JsonObject();
        explain.addProperty("title", "赠送金币说明");
        JsonArray lines = new JsonArray();
        lines.add("赠送金币可用于聊天和礼物");
        lines.add("赠送金币不可提现");
        explain.add("content", lines);
        JsonObject data = new JsonObject();
        data.addProperty("coin_num", gold(b, uid));
        data.addProperty("gift_coin_num", 0);
        data.add("gift_coin_explain", explain);
        data.add("recharge_list", list);
        data.addProperty("default_position", 1);
        data.addProperty("desc", "1元=10金币");
        data.addProperty("wx_pay", "app");
        data.add("manner_settings", manners);
        return NetEndpoints.envelope(data);
    }

    private static Object history(Backend b) {
        JsonArray list = new JsonArray();
        state(b).orders.values().stream().filter(o -> o.state == PAID)
                .forEach(o -> list.add("用户" + o.uid + "充值了" + o.gold + "金币"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return NetEndpoints.envelope(data);
    }

    private static Object reward(Backend.Call call) {
        Object[] l = level(VideoEndpoints.number(call.param("charge_id")));
        if (l == null) {
            return NetEndpoints.envelope(null);
        }
        int reward = (Integer) l[1] / 10;
        JsonObject data = new JsonObject();
        data.addProperty("charge_id", (Long) l[0]);
        data.addProperty("reward_gold", reward);
        data.addProperty("desc", "现在充值" + l[2] + "元，额外赠送" + reward + "金币");
        return NetEndpoints.envelope(data);
    }

    private static Object preOrder(Backend b, Backend.Call call) {
        long uid = VideoEndpoints.me(call);
        JsonObject body = call.json();
        Object[] l = level(body.has("level_id") ? body.get("level_id").getAsLong() : 0);
        String manner = body.has("manner") ? body.get("manner").getAsString() : "";
        if (l == null || !java.util.Arrays.asList(MANNERS).contains(manner) || uid == 0) {
            return SocialEndpoints.error(ERR_PARAM, "充值档位或支付方式有误");
        }
        State s = state(b);
        String id = "R" + System.currentTimeMillis() + "_" + s.ids.getAndIncrement();
        String scene = body.has("extra") ? body.get("extra").toString() : "";
        Order order = new Order(id, uid, (Long) l[0], (Integer) l[1], (Float) l[2], manner, scene);
        s.orders.put(id, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        JsonObject detail = new JsonObject();
        switch (manner) {
            case "weixin":
                detail.addProperty("partnerid", "stand-in");
                detail.addProperty("prepayid", "wx" + id);
                detail.addProperty("noncestr", Long.toHexString(id.hashCode()));
                detail.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                detail.addProperty("sign", Integer.toHexString((id + uid).hashCode()));
                break;
            case "alipay":
                detail.addProperty("uri", "out_trade_no=" + id + "&total_amount=" + order.money + "&subject=" + order.gold + "金币");
                break;
            default:
                detail.addProperty("order_no", id);
                detail.addProperty("amount", order.money);
                break;
        }
        data.add("detail", detail);
        return NetEndpoints.envelope(data);
    }

    private static Object payDetail(Backend b, Backend.Call call) {
        Order order = state(b).orders.get(call.param("buz_id") == null ? "" : call.param("buz_id"));
        if (order == null || order.uid != VideoEndpoints.me(call)) {
            return SocialEndpoints.error(ERR_NO_ORDER, "订单不存在");
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("coin_num", gold(b, order.uid));
        balance.addProperty("gift_coin_num", 0);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("orderState", order.state);
        data.addProperty("num", order.state == PAID ? order.gold : 0);
        data.add("balance_detail", balance);
        return NetEndpoints.envelope(data);
    }

    private static synchronized Object exchange(Backend b, Backend.Call call) {
        long uid = VideoEndpoints.me(call);
        JsonObject body = call.json();
        String orderId = body.has("order_id") ? body.get("order_id").getAsString() : "";
        int productId = body.has("product_id") ? body.get("product_id").getAsInt() : 0;
        int[] product = null;
        for (int[] g : EXCHANGE) {
            if (g[0] == productId) {
                product = g;
            }
        }
        if (product == null || orderId.isEmpty() || !body.has("coin_num") || body.get("coin_num").getAsInt() != product[1]) {
            return SocialEndpoints.error(ERR_PARAM, "兑换档位有误");
        }
        State s = state(b);
        if (s.exchangeOrders.putIfAbsent(uid + ":" + orderId, Boolean.TRUE) != null) {
            return SocialEndpoints.error(ERR_DONE, "该兑换已提交");
        }
        VideoEndpoints.State v = VideoEndpoints.state(b);
        if (points(b, uid) < product[1]) {
            s.exchangeOrders.remove(uid + ":" + orderId);
            return SocialEndpoints.error(ERR_POINTS, "积分不足");
        }
        v.points.merge(uid, -product[1], Integer::sum);
        VideoEndpoints.gold(v, uid);
        v.gold.merge(uid, product[2], Integer::sum);
        return NetEndpoints.envelope(new JsonObject());
    }

    private static synchronized Object withdraw(Backend b, Backend.Call call) {
        long uid = VideoEndpoints.me(call);
        JsonObject request;
        try {
            request = JsonParser.parseString(call.param("content") == null ? "" : call.param("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return SocialEndpoints.error(ERR_PARAM, "提现信息有误");
        }
        long money = request.has("money") ? request.get("money").getAsLong() : 0;
        String account = request.has("account") ? request.get("account").getAsString() : "";
        String name = request.has("name") ? request.get("name").getAsString() : "";
        if (money <= 0 || account.isBlank() || name.isBlank()) {
            return SocialEndpoints.error(ERR_PARAM, "提现信息有误");
        }
        if (!SocialEndpoints.me(b, call).realName) {
            return SocialEndpoints.error(ERR_CERT, "请先完成实名认证");
        }
        int cost = (int) (money * POINTS_PER_YUAN);
        if (points(b, uid) < cost) {
            return SocialEndpoints.error(ERR_POINTS, "积分余额不足");
        }
        VideoEndpoints.state(b).points.merge(uid, -cost, Integer::sum);
        JsonObject record = new JsonObject();
        record.addProperty("money", money);
        record.addProperty("points", cost);
        record.addProperty("coin_kind", request.has("coin_kind") ? request.get("coin_kind").getAsString() : "point");
        record.addProperty("account", account);
        state(b).withdrawals.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(record);
        return NetEndpoints.envelope(new JsonObject());
    }
}
