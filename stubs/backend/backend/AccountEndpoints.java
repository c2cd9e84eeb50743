// The account part's endpoints of the backend stand-in: SMS codes (sent to a phone, checked once, 5 minutes, 60 s
// between sends), login by code, by one-click token and by WeChat code (an account per phone / WeChat id, a new
// session each login), session check and logout, profile, phone bind (by code or one-click token) and rebind, account deletion with its cooling
// period and the logout reason; chat prices (the choices, the chosen ones, their update), the pairing entry and the
// app update check, the black list; the face verification of the real-name page: its signed order (API ticket), the
// face service's faceId for that order (the service's getfaceid, on this host) and the face result that certifies the
// caller's real name (one ID number to one account). The SMS that a real server would send is kept here for the tests to read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    public static final long RESEND_INTERVAL_MS = 60 * 1000;
    public static final int MAX_CODE_ATTEMPTS = 5;

    public static final int ERR_PHONE = 1100;
    public static final int ERR_TOO_OFTEN = 1101;
    public static final int ERR_NO_CODE = 1102;
    public static final int ERR_CODE_EXPIRED = 1103;
    public static final int ERR_CODE_WRONG = 1104;
    public static final int ERR_SESSION = 1105;
    public static final int ERR_PHONE_TAKEN = 1106;
    public static final int ERR_TOKEN = 1107;
    public static final int ERR_SETTING = 1108;
    public static final int ERR_CERT_PARAM = 1109;
    public static final int ERR_CERT_ORDER = 1110;
    public static final int ERR_CERT_FACE = 1111;
    public static final int ERR_CERT_TAKEN = 1112;
    /** The lowest live rate and similarity (percent) that pass a face check. */
    public static final double FACE_PASS = 80;
    public static final int BLACK_LIST_PAGE = 20;

    /** One account. */
    public static final class Account {
        public final long uid;
        public volatile String phone;
        public volatile String wechat;
        public volatile String nick = "";
        public volatile String portrait = "";
        public volatile int gender;
        public volatile int isCert;
        /** The time (ms) the user asked for deletion; 0 when not. */
        public volatile long deletionAskedAt;
        /** Chat settings: the chosen price ids (0 = free) and whether pairing calls come in (1 yes, 2 no). */
        public volatile int chatTextPrice;
        public volatile int chatPicPrice;
        public volatile int chatVideoPrice;
        public volatile int receivePrivate = 1;

        Account(long uid) {
            this.uid = uid;
        }
    }

    /** A code sent by SMS for one purpose to one phone. */
    public static final class Code {
        public final String code;
        public final String requestId;
        public volatile long sentAt;
        int attempts;

        Code(String code, String requestId, long sentAt) {
            this.code = code;
            this.requestId = requestId;
            this.sentAt = sentAt;
        }
    }

    /** A face verification order (API ticket) of one user: the name it was asked for, its signs, then its faceId. */
    public static final class FaceOrder {
        public final long uid;
        public final String name;
        public final String sign;
        public final String nonce;
        public volatile String idNo;
        public volatile String faceId;
        public volatile boolean used;

        FaceOrder(long uid, String name, String sign, String nonce) {
            this.uid = uid;
            this.name = name;
            this.sign = sign;
            this.nonce = nonce;
        }
    }

    static final class State {
        final AtomicLong nextUid = new AtomicLong(100001);
        final Map<Long, Account> byUid = new ConcurrentHashMap<>();
        final Map<String, Account> byPhone = new ConcurrentHashMap<>();
        final Map<String, Account> byWechat = new ConcurrentHashMap<>();
        final Map<String, Long> sessions = new ConcurrentHashMap<>();
        /** purpose + ":" + phone -> the last code sent. */
        final Map<String, Code> codes = new ConcurrentHashMap<>();
        final SecureRandom random = new SecureRandom();
        final Map<String, FaceOrder> faceOrders = new ConcurrentHashMap<>();
        /** ID number -> the uid whose face check passed with it. */
        final Map<String, Long> certifiedIds = new ConcurrentHashMap<>();
    }

    /** The ID numbers certified by a face check, with their accounts; a test may add one. */
    public static Map<String, Long> certifiedIds(Backend b) {
        return state(b).certifiedIds;
    }

    static State state(Backend b) {
        return b.state("account", State::new);
    }

    /** The last code sent by SMS to an 11-digit phone for a purpose ("login", "bind", "rebind_old", "rebind_new"). */
    public static Code lastCode(Backend b, String purpose, String phone) {
        return state(b).codes.get(purpose + ":" + phone);
    }

    public static Account account(Backend b, long uid) {
        return state(b).byUid.get(uid);
    }

    public static Account accountByPhone(Backend b, String phone) {
        return state(b).byPhone.get(phone);
    }

    static void register(Backend b) {
        b.route("/PHONE_SEND_CODE", call -> sendCode(b, "login", call));
        b.route("/ACCOUNT_PHONE_LOGIN", call -> phoneLogin(b, call));
        b.route("/ACCOUNT_PHONE_ONE_CLICK_LOGIN", call -> oneClickLogin(b, call));
        b.route("/ACCOUNT_PHONE_ONE_CLICK_BIND", call -> oneClickBind(b, call));
        b.route("/ACCOUNT_THIRDPART_LOGIN", call -> thirdPartyLogin(b, call));
        b.route("/ACCOUNT_SESSION_CHECK", call -> sessionCheck(b, call));
        b.route("/USER_PROFILE_GET", call -> profile(b, call));
        b.route("/USERCETER_SESSION_LOGOUT", call -> logout(b, call));
        b.route("/XIANGYUE_USER_LOGOUT", call -> logout(b, call));
        b.route("/BIND_SEND_CODE", call -> sendCode(b, "bind", call));
        b.route("/BIND_CHECK_CODE", call -> bindPhone(b, call));
        b.route("/ACCOUNT_BIND_QUERY", call -> bindQuery(b, call));
        b.route("/REBIND_SEND_CUR_CODE", call -> sendCode(b, "rebind_old", call));
        b.route("/REBIND_CHECK_CUR_CODE", call -> rebindCheckOld(b, call));
        b.route("/REBIND_SEND_NEW_CODE", call -> sendCode(b, "rebind_new", call));
        b.route("/REBIND_CHECK_NEW_CODE", call -> rebindCheckNew(b, call));
        b.route("/ACCOUNT_LOGOFF", call -> logoff(b, call));
        b.route("/XIANGYUE_USER_LOGOUT_CANCEL", call -> cancelDeletion(b, call));
        b.route("/XIANGYUE_USER_QUERY_LOGOUT_REASON", call -> logoutReason(b, call));
        b.route("/XIANGYUE_USER_LOGOUT_REASONS", call -> NetEndpoints.envelope(reasons()));
        b.route("/XIANGYUE_USER_LOGOUT_SUBMIT", call -> logoff(b, call));
        b.route("/ACCOUNT_PASSWORD_SET_SEND_CODE", call -> verifySend(b, call));
        b.route("/ACCOUNT_PASSWORD_SET_CHECK_CODE", call -> verifyCheck(b, call));
        b.route("/XIANGYUE_CHAT_PRICE_LIST", call -> NetEndpoints.envelope(priceList()));
        b.route("/XIANGYUE_CHAT_SETTING_UPDATE", call -> updateChatSetting(b, call));
        b.route("/XIANGYUE_CHAT_SETTING_CERT_TIP", call -> certTip(b, call));
        b.route("/XIANGYUE_CHAT_SETTING_GET", call -> chatSetting(b, call));
        b.route("/XIANGYUE_CHAT_SETTING_PAIR", call -> chatSettingPair(b, call));
        b.route("/XIANGYUE_PAIRING_BUTTON_INFO", call -> pairButton(b, call));
        b.route("/XIANGYUE_APP_UPDATE_CHECK", call -> updateCheck(b, call));
        b.route("/XIANGYUE_USER_BLACK_LIST", call -> blackList(b, call));
        b.route("/XIANGYUE_USER_CERT_API_TICKET", call -> faceTicket(b, call));
        b.route("/api/server/getfaceid", call -> faceId(b, call));
        b.route("/XIANGYUE_USER_CERT_FACE", call -> faceCert(b, call));
    }

    /** The gold coins of a price id, "0" for an id not chosen yet (free). */
    private static String priceOf(int[][] table, int id) {
        for (int[] row : table) {
            if (row[0] == id) {
                return String.valueOf(row[1]);
            }
        }
        return "0";
    }

    /** The chat prices that the account named by "uid" has chosen. */
    private static Object chatSetting(Backend b, Backend.Call call) {
        Account account = state(b).byUid.get(number(call.param("uid")));
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "用户不存在");
        }
        return NetEndpoints.envelope(settingOf(account));
    }

    /** The chat prices of "peer_uid" and of "uid", in that order (the call screen's price check). */
    private static Object chatSettingPair(Backend b, Backend.Call call) {
        Account peer = state(b).byUid.get(number(call.param("peer_uid")));
        Account account = state(b).byUid.get(number(call.param("uid")));
        if (peer == null || account == null) {
            return SocialEndpoints.error(ERR_SESSION, "用户不存在");
        }
        JsonArray data = new JsonArray();
        data.add(settingOf(peer));
        data.add(settingOf(account));
        return NetEndpoints.envelope(data);
    }

    private static JsonObject settingOf(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("chat_im_text", priceOf(TEXT_PRICES, account.chatTextPrice));
        data.addProperty("chat_im_pic", priceOf(TEXT_PRICES, account.chatPicPrice));
        data.addProperty("chat_video", priceOf(VIDEO_PRICES, account.chatVideoPrice));
        return data;
    }

    /** Pairing is offered to a logged-in caller who takes pairing calls, with the portraits of up to three others. */
    private static Object pairButton(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        JsonObject data = new JsonObject();
        data.addProperty("show", account != null && account.receivePrivate == 1);
        JsonArray avatars = new JsonArray();
        for (Account other : state(b).byUid.values()) {
            if (account != null && other != account && !other.portrait.isEmpty() && avatars.size() < 3) {
                avatars.add(other.portrait);
            }
        }
        data.add("avatars", avatars);
        return NetEndpoints.envelope(data);
    }

    /** A page ("page", from 0) of BLACK_LIST_PAGE users that the caller black-listed, by uid. */
    private static Object blackList(Backend b, Backend.Call call) {
        List<Long> uids = new ArrayList<>(SocialEndpoints.me(b, call).black);
        Collections.sort(uids);
        int from = (int) Math.min(uids.size(), number(call.query.get("page")) * BLACK_LIST_PAGE);
        JsonArray list = new JsonArray();
        for (long uid : uids.subList(from, Math.min(uids.size(), from + BLACK_LIST_PAGE))) {
            Account other = state(b).byUid.get(uid);
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("nick", other == null ? "" : other.nick);
            user.addProperty("portrait", other == null ? "" : other.portrait);
            list.add(user);
        }
        return NetEndpoints.envelope(list);
    }

    /**
     * The latest release (version, url, mode: 1 forced / 2 suggested, title, desc_html, canceldesc, confirmdesc):
     * none until a test publishes one; a client older than it is offered it.
     */
    public static JsonObject release(Backend b) {
        return b.state("account.release", JsonObject::new);
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? SocialEndpoints.number(x[i]) : 0, q = i < y.length ? SocialEndpoints.number(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** The release newer than the caller's version ("cv"), or else the caller's own version: nothing to update. */
    private static Object updateCheck(Backend b, Backend.Call call) {
        JsonObject release = release(b);
        String cv = call.query.get("cv");
        if (release.has("version") && compareVersions(release.get("version").getAsString(), cv == null ? "" : cv) > 0) {
            return NetEndpoints.envelope(release.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", cv == null ? "" : cv);
        data.addProperty("url", "");
        return NetEndpoints.envelope(data);
    }

    /** Price ids and their gold coins: text and picture messages per message, video per minute. */
    static final int[][] TEXT_PRICES = {{1, 0}, {2, 10}, {3, 20}, {4, 50}};
    static final int[][] VIDEO_PRICES = {{11, 0}, {12, 60}, {13, 120}, {14, 300}};

    static JsonObject priceList() {
        JsonObject o = new JsonObject();
        o.add("chat_im_text", prices(TEXT_PRICES));
        o.add("chat_im_pic", prices(TEXT_PRICES));
        o.add("chat_video", prices(VIDEO_PRICES));
        return o;
    }

    private static JsonArray prices(int[][] table) {
        JsonArray list = new JsonArray();
        for (int[] row : table) {
            JsonObject item = new JsonObject();
            item.addProperty("id", row[0]);
            item.addProperty("value", String.valueOf(row[1]));
            list.add(item);
        }
        return list;
    }

    private static boolean offered(int[][] table, int id) {
        for (int[] row : table) {
            if (row[0] == id) {
                return true;
            }
        }
        return false;
    }

    /** Charging needs a certified account; a price must be one of the offered ones. */
    private static Object updateChatSetting(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        int text = (int) number(call.param("chat_im_text"));
        int pic = (int) number(call.param("chat_im_pic"));
        int video = (int) number(call.param("chat_video"));
        int receive = (int) number(call.param("isReceivePrivate"));
        if ((text != 0 && !offered(TEXT_PRICES, text)) || (pic != 0 && !offered(TEXT_PRICES, pic))
                || (video != 0 && !offered(VIDEO_PRICES, video)) || (receive != 0 && receive != 1 && receive != 2)) {
            return SocialEndpoints.error(ERR_SETTING, "设置项无效");
        }
        boolean charging = (text != 0 && text != TEXT_PRICES[0][0]) || (pic != 0 && pic != TEXT_PRICES[0][0])
                || (video != 0 && video != VIDEO_PRICES[0][0]);
        if (charging && account.isCert != 1) {
            return SocialEndpoints.error(ERR_SETTING, "完成真人认证后才能设置收费");
        }
        if (text != 0) {
            account.chatTextPrice = text;
        }
        if (pic != 0) {
            account.chatPicPrice = pic;
        }
        if (video != 0) {
            account.chatVideoPrice = video;
        }
        if (receive != 0) {
            account.receivePrivate = receive;
        }
        return NetEndpoints.envelope(null);
    }

    private static Object certTip(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        JsonObject data = new JsonObject();
        data.addProperty("msg", account != null && account.isCert == 1 ? "" : "完成真人认证后可设置聊天收费");
        return NetEndpoints.envelope(data);
    }

    /** The reasons offered for deleting an account. */
    static JsonObject reasons() {
        JsonArray list = new JsonArray();
        for (String reason : new String[]{"不想用了", "账号安全问题", "遇到骚扰", "换了新账号", "其他原因"}) {
            list.add(reason);
        }
        JsonObject o = new JsonObject();
        o.add("reasons", list);
        return o;
    }

    /** A code that proves the owner of a phone (type "phone" and the phone as the account). */
    private static Object verifySend(Backend b, Backend.Call call) {
        JsonObject body = call.json();
        body.addProperty("phone", call.param("account"));
        return sendCode(b, "verify", new Backend.Call(call.method, call.path, call.query, call.headers,
                body.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static Object verifyCheck(Backend b, Backend.Call call) {
        String phone = phoneOf(call.param("account"));
        JsonObject error = checkCode(b, "verify", phone, call.param("code"), call.param("request_id"));
        if (error != null) {
            return error;
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", UUID.randomUUID().toString());
        return NetEndpoints.envelope(data);
    }

    // ---- codes

    private static Object sendCode(Backend b, String purpose, Backend.Call call) {
        String phone = phoneOf(call.param("phone"));
        if (phone == null) {
            return SocialEndpoints.error(ERR_PHONE, "手机号格式不正确");
        }
        State s = state(b);
        long now = System.currentTimeMillis();
        Code last = s.codes.get(purpose + ":" + phone);
        if (last != null && now - last.sentAt < RESEND_INTERVAL_MS) {
            return SocialEndpoints.error(ERR_TOO_OFTEN, "验证码发送过于频繁，请稍后再试");
        }
        String code = String.format("%06d", s.random.nextInt(1_000_000));
        Code sent = new Code(code, UUID.randomUUID().toString(), now);
        s.codes.put(purpose + ":" + phone, sent);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("request_id", sent.requestId);
        return NetEndpoints.envelope(data);
    }

    /** Checks a code and uses it up when right; null when right, else the error to answer. */
    private static JsonObject checkCode(Backend b, String purpose, String phone, String code, String requestId) {
        State s = state(b);
        Code sent = phone == null ? null : s.codes.get(purpose + ":" + phone);
        if (sent == null || (requestId != null && !requestId.isEmpty() && !requestId.equals(sent.requestId))) {
            return SocialEndpoints.error(ERR_NO_CODE, "请先获取验证码");
        }
        if (System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            s.codes.remove(purpose + ":" + phone);
            return SocialEndpoints.error(ERR_CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) {
            if (++sent.attempts >= MAX_CODE_ATTEMPTS) {
                s.codes.remove(purpose + ":" + phone);
            }
            return SocialEndpoints.error(ERR_CODE_WRONG, "验证码错误");
        }
        s.codes.remove(purpose + ":" + phone);
        return null;
    }

    // ---- login

    private static Object phoneLogin(Backend b, Backend.Call call) {
        String phone = phoneOf(call.param("phone"));
        JsonObject error = checkCode(b, "login", phone, call.param("code"), call.param("request_id"));
        if (error != null) {
            return error;
        }
        State s = state(b);
        boolean created = !s.byPhone.containsKey(phone);
        Account account = s.byPhone.computeIfAbsent(phone, p -> newAccount(s, p, null));
        return NetEndpoints.envelope(loginResult(b, account, created));
    }

    /** The phone that a one-click token stands for (the device's number: the carrier's side of the stand-in), or null. */
    private static String carrierPhone(String token) {
        try {
            return token == null ? null : phoneOf11(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null; // not a token of the carrier
        }
    }

    private static Object oneClickLogin(Backend b, Backend.Call call) {
        String phone = carrierPhone(call.param("access_token"));
        if (phone == null) {
            return SocialEndpoints.error(ERR_TOKEN, "一键登录凭证无效");
        }
        State s = state(b);
        boolean created = !s.byPhone.containsKey(phone);
        String number = phone;
        Account account = s.byPhone.computeIfAbsent(number, p -> newAccount(s, p, null));
        return NetEndpoints.envelope(loginResult(b, account, created));
    }

    /** WeChat login: the code WeChat handed the app names the WeChat user. */
    private static Object thirdPartyLogin(Backend b, Backend.Call call) {
        String code = call.param("code");
        if (code == null || code.isEmpty()) {
            return SocialEndpoints.error(ERR_TOKEN, "微信授权码无效");
        }
        State s = state(b);
        boolean created = !s.byWechat.containsKey(code);
        Account account = s.byWechat.computeIfAbsent(code, c -> newAccount(s, null, c));
        return NetEndpoints.envelope(loginResult(b, account, created));
    }

    private static Account newAccount(State s, String phone, String wechat) {
        Account account = new Account(s.nextUid.getAndIncrement());
        account.phone = phone;
        account.wechat = wechat;
        s.byUid.put(account.uid, account);
        return account;
    }

    private static JsonObject loginResult(Backend b, Account account, boolean created) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        state(b).sessions.put(sid, account.uid);
        JsonObject o = profileOf(account);
        o.addProperty("uid", account.uid);
        o.addProperty("sid", sid);
        o.addProperty("token", sid);
        o.addProperty("first_regist", created);
        o.addProperty("first_active", created);
        o.addProperty("is_cert", account.isCert);
        o.addProperty("is_del_account_cooling", account.deletionAskedAt > 0);
        return o;
    }

    /** The profile and bindings of an account, as USER_PROFILE_GET and the login answer carry them. */
    static JsonObject profileOf(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", account.uid);
        profile.addProperty("nick", account.nick);
        profile.addProperty("portrait", account.portrait);
        profile.addProperty("gender", account.gender);
        profile.addProperty("phone", account.phone == null ? "" : account.phone);
        JsonArray bindings = new JsonArray();
        if (account.phone != null) {
            bindings.add(binding("phone", account.phone));
        }
        if (account.wechat != null) {
            bindings.add(binding("weixin", account.wechat));
        }
        JsonObject o = new JsonObject();
        o.add("profile", profile);
        o.add("bind_info", bindings);
        return o;
    }

    private static JsonObject binding(String plat, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("plat", plat);
        o.addProperty("unionid", id);
        return o;
    }

    // ---- session

    /** The caller's account by its session (sid from the device parameters), or null. */
    private static String hex(Backend b, int bytes) {
        byte[] r = new byte[bytes];
        state(b).random.nextBytes(r);
        StringBuilder out = new StringBuilder();
        for (byte x : r) {
            out.append(String.format("%02x", x));
        }
        return out.toString();
    }

    /** A new face verification order for the caller's name and (encrypted) ID number, with the signs the SDK needs. */
    private static Object faceTicket(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        String name = call.param("name");
        String idCard = call.param("id_card");
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "请重新登录");
        }
        if (name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) {
            return SocialEndpoints.error(ERR_CERT_PARAM, "请填写姓名和身份证号");
        }
        String orderNo = "face" + hex(b, 8);
        FaceOrder order = new FaceOrder(account.uid, name, hex(b, 20), hex(b, 16));
        state(b).faceOrders.put(orderNo, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("sign", order.sign);
        data.addProperty("nonceSign", order.sign);
        data.addProperty("version", "1.0.0");
        data.addProperty("nonceRandom", order.nonce);
        data.addProperty("loginNonce", order.nonce);
        return NetEndpoints.envelope(data);
    }

    /** Whether an 18-character ID number is well formed: 17 digits and the check character of their weighted sum. */
    static boolean validIdNo(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The face service's faceId for an order: the order's sign and nonce and the name it was made for must match. */
    private static Object faceId(Backend b, Backend.Call call) {
        FaceOrder order = state(b).faceOrders.get(String.valueOf(call.param("orderNo")));
        JsonObject answer = new JsonObject();
        answer.addProperty("bizSeqNo", hex(b, 8));
        if (order == null || !order.sign.equals(call.param("sign")) || !order.nonce.equals(call.param("nonce"))
                || !order.name.equals(call.param("name"))) {
            answer.addProperty("code", "11000");
            answer.addProperty("msg", "传入参数有误");
            return answer;
        }
        if (!validIdNo(call.param("idNo"))) {
            answer.addProperty("code", "11002");
            answer.addProperty("msg", "身份证格式不正确");
            return answer;
        }
        order.idNo = call.param("idNo");
        order.faceId = hex(b, 16);
        JsonObject result = new JsonObject();
        result.addProperty("bizSeqNo", answer.get("bizSeqNo").getAsString());
        result.addProperty("orderNo", call.param("orderNo"));
        result.addProperty("faceId", order.faceId);
        answer.addProperty("code", "0");
        answer.addProperty("msg", "请求成功");
        answer.add("result", result);
        return answer;
    }

    private static double percent(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A face check's result: it must come from the caller's own order that got a faceId, once, for the same name and
     * ID number, with a live rate and similarity of at least FACE_PASS; an ID number passes for one account only.
     * A passed check certifies the caller's real name.
     */
    private static synchronized Object faceCert(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        FaceOrder order = state(b).faceOrders.get(String.valueOf(call.param("order_no")));
        String idNo = call.param("id_card");
        if (account == null || order == null || order.uid != account.uid || order.faceId == null || order.used
                || !order.name.equals(call.param("name")) || !order.idNo.equals(idNo)) {
            return SocialEndpoints.error(ERR_CERT_ORDER, "认证订单无效，请重新认证");
        }
        order.used = true;
        if (percent(call.param("live_rate")) < FACE_PASS || percent(call.param("similarity")) < FACE_PASS) {
            return SocialEndpoints.error(ERR_CERT_FACE, "人脸比对未通过，请重新认证");
        }
        Long holder = state(b).certifiedIds.putIfAbsent(idNo, account.uid);
        if (holder != null && holder != account.uid) {
            return SocialEndpoints.error(ERR_CERT_TAKEN, "该身份证已认证其他账号");
        }
        SocialEndpoints.me(b, call).realName = true;
        return NetEndpoints.envelope(null);
    }

    static Account caller(Backend b, Backend.Call call) {
        String sid = call.query.get("sid");
        if (sid == null) {
            sid = call.param("sid");
        }
        Long uid = sid == null ? null : state(b).sessions.get(sid);
        return uid == null ? null : state(b).byUid.get(uid);
    }

    private static Object sessionCheck(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        JsonObject data = new JsonObject();
        data.addProperty("sid", account == null ? "" : String.valueOf(call.query.getOrDefault("sid", "")));
        data.addProperty("valid", account != null);
        return NetEndpoints.envelope(data);
    }

    private static Object profile(Backend b, Backend.Call call) {
        Account account = state(b).byUid.get(number(call.param("id")));
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "用户不存在");
        }
        return NetEndpoints.envelope(SocialEndpoints.profileOf(b, account));
    }

    private static Object logout(Backend b, Backend.Call call) {
        String sid = call.query.get("sid");
        if (sid != null) {
            state(b).sessions.remove(sid);
        }
        return NetEndpoints.envelope(null);
    }

    // ---- bind and rebind

    private static Object bindPhone(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        String phone = phoneOf(call.param("phone"));
        JsonObject error = checkCode(b, "bind", phone, call.param("code"), call.param("request_id"));
        if (error != null) {
            return error;
        }
        return setPhone(b, account, phone);
    }

    private static Object bindQuery(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        JsonObject data = new JsonObject();
        data.add("bind_info", profileOf(account).get("bind_info"));
        return NetEndpoints.envelope(data);
    }

    private static Object rebindCheckOld(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        String phone = phoneOf(call.param("phone"));
        if (phone == null || !phone.equals(account.phone)) {
            return SocialEndpoints.error(ERR_PHONE, "不是当前绑定的手机号");
        }
        JsonObject error = checkCode(b, "rebind_old", phone, call.param("code"), call.param("request_id"));
        if (error != null) {
            return error;
        }
        JsonObject data = new JsonObject();
        data.addProperty("seq", UUID.randomUUID().toString());
        return NetEndpoints.envelope(data);
    }

    private static Object rebindCheckNew(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        String phone = phoneOf(call.param("phone"));
        JsonObject error = checkCode(b, "rebind_new", phone, call.param("code"), call.param("request_id"));
        if (error != null) {
            return error;
        }
        return setPhone(b, account, phone);
    }

    /**
     * One-click bind: the carrier's token names this device's number, bound to the caller. The token comes in
     * "fenronia", which the app's GET sends as the text of a map ({app_id=..., access_token=...}).
     */
    private static Object oneClickBind(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        String fenronia = call.param("fenronia");
        Matcher token = Pattern.compile("access_token\"?\\s*[=:]\\s*\"?([A-Za-z0-9+/=]+)").matcher(fenronia == null ? "" : fenronia);
        String phone = token.find() ? carrierPhone(token.group(1)) : null;
        if (phone == null) {
            return SocialEndpoints.error(ERR_TOKEN, "一键绑定凭证无效");
        }
        return setPhone(b, account, phone);
    }

    /** Binds phone to account; the answer (an error when another account has that phone). */
    private static JsonObject setPhone(Backend b, Account account, String phone) {
        State s = state(b);
        Account owner = s.byPhone.get(phone);
        if (owner != null && owner != account) {
            return SocialEndpoints.error(ERR_PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        if (account.phone != null) {
            s.byPhone.remove(account.phone);
        }
        account.phone = phone;
        s.byPhone.put(phone, account);
        JsonObject data = new JsonObject();
        data.add("bind_info", profileOf(account).get("bind_info"));
        return NetEndpoints.envelope(data);
    }

    // ---- deletion

    private static Object logoff(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        account.deletionAskedAt = System.currentTimeMillis();
        state(b).sessions.values().removeIf(uid -> uid == account.uid);
        return NetEndpoints.envelope(null);
    }

    private static Object cancelDeletion(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        if (account == null) {
            return SocialEndpoints.error(ERR_SESSION, "登录已失效，请重新登录");
        }
        account.deletionAskedAt = 0;
        return NetEndpoints.envelope(null);
    }

    private static Object logoutReason(Backend b, Backend.Call call) {
        Account account = caller(b, call);
        JsonObject data = new JsonObject();
        data.addProperty("reason", account != null && account.deletionAskedAt > 0 ? "账号正在注销中" : "");
        return NetEndpoints.envelope(data);
    }

    // ---- phones

    /** The 11-digit number of a phone as the app sends it (encoded "+86..."), or null. */
    static String phoneOf(String sent) {
        if (sent == null) {
            return null;
        }
        String text = sent;
        try {
            text = new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // sent in plain text
        }
        return phoneOf11(text);
    }

    /** A whole number as sent: the app's request maps turn longs into decimals ("100001.0"). */
    static long number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : new java.math.BigDecimal(s.trim()).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return 0;
        }
    }

    private static String phoneOf11(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits.length() == 11 && digits.startsWith("1") ? digits : null;
    }
}
