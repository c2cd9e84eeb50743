// Stand-in for the app's server, part chat: the IM center's one-to-one messages and conversations (URL keys
// IMCENTER_MESSAGE_V2_*). Messages are kept once and shown from each side: to a viewer, target_id is the other user,
// is_sender says who wrote it, and every change takes the next version id, which the app's fetches page by. A new
// message is told to its receiver over the long connection ("im.n.new_msg"), a recall to both ("im.n.msg_status").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static final int ERR_TARGET = 2001;
    static final int ERR_NO_MESSAGE = 2002;
    static final int ERR_RECALL = 2003;
    /** A recall is taken within this time of the sending. */
    static final long RECALL_WINDOW_MS = 2 * 60 * 1000;
    static final int PAGE = 20;

    /** One message between two users. */
    static final class Message {
        final long id;
        final long from;
        final long to;
        final int type;
        final JsonObject content;
        final long seq;
        final long createTime;
        volatile long version;
        volatile int recall;
        final java.util.Set<Long> deletedFor = ConcurrentHashMap.newKeySet();

        Message(long id, long from, long to, int type, JsonObject content, long seq, long version, long createTime) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.content = content;
            this.seq = seq;
            this.version = version;
            this.createTime = createTime;
        }

        long peerOf(long viewer) {
            return viewer == from ? to : from;
        }

        boolean between(long a, long b) {
            return (from == a && to == b) || (from == b && to == a);
        }
    }

    /** One user's conversation with another. */
    static final class Conversation {
        final long owner;
        final long target;
        volatile int unread;
        volatile long version;
        volatile long updateTime;
        volatile int top;
        volatile int undisturbed;
        volatile boolean deleted;
        volatile Message last;

        Conversation(long owner, long target) {
            this.owner = owner;
            this.target = target;
        }
    }

    static final class State {
        final AtomicLong ids = new AtomicLong(5000);
        final AtomicLong versions = new AtomicLong(System.currentTimeMillis());
        final List<Message> messages = new CopyOnWriteArrayList<>();
        final Map<String, Conversation> conversations = new ConcurrentHashMap<>();

        Conversation conversation(long owner, long target) {
            return conversations.computeIfAbsent(owner + "_" + target, k -> new Conversation(owner, target));
        }
    }

    static State state(Backend b) {
        return b.state("chat", State::new);
    }

    static void register(Backend b) {
        b.route("/IMCENTER_MESSAGE_V2_SEND", call -> send(b, call));
        b.route("/IMCENTER_MESSAGE_V2_FIRST_SCREEN", call -> page(b, call, false));
        b.route("/IMCENTER_MESSAGE_V2_HISTORY_LIST", call -> page(b, call, true));
        b.route("/IMCENTER_MESSAGE_V2_NEW_LIST", call -> newer(b, call));
        b.route("/IMCENTER_MESSAGE_V2_DELETE_MSG", call -> delete(b, call));
        b.route("/IMCENTER_MESSAGE_V2_WITHDRAW", call -> recall(b, call));
        b.route("/IMCENTER_MESSAGE_V2_MSG_STATUS_LIST", call -> statuses(b, call));
        b.route("/IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION", call -> conversations(b, call, Long.MAX_VALUE, 0));
        b.route("/IMCENTER_MESSAGE_V2_HISTORY_CONVERSATION",
                call -> conversations(b, call, number(call.param("version_id")), 0));
        b.route("/IMCENTER_MESSAGE_V2_NEW_CONVERSATION",
                call -> conversations(b, call, Long.MAX_VALUE, number(call.param("version_id"))));
        b.route("/IMCENTER_MESSAGE_V2_CONVERSATION_WITH_TARGETS", call -> conversations(b, call, Long.MAX_VALUE, 0));
        b.route("/IMCENTER_MESSAGE_V2_CONVERSATION_READ", call -> read(b, call));
        b.route("/IMCENTER_MESSAGE_V2_CLEAR_ALL_UNREAD", call -> clearAllUnread(b, call));
        b.route("/IMCENTER_MESSAGE_V2_UNREAD_COUNT", call -> unreadCount(b, call));
        b.route("/IMCENTER_MESSAGE_V2_CONVERSATION_DEL", call -> change(b, call, c -> c.deleted = true));
        b.route("/IMCENTER_MESSAGE_V2_CONVERSATION_SET_TOP",
                call -> change(b, call, c -> c.top = (int) number(call.param("top_sign"))));
        b.route("/IMCENTER_MESSAGE_V2_CONVERSATION_SET_UNDISTURBED",
                call -> change(b, call, c -> c.undisturbed = (int) number(call.param("undisturbed_sign"))));
        b.route("/IMCENTER_MESSAGE_V2_CLEAR_CONVERSATION", call -> clear(b, call));
        b.route("/XIANGYUE_IM_TOP_LIST", call -> topList(b, call));
        // the message list's read-all (the app's server clears every unread count of the caller's conversations)
        b.route("/XIANGYUE_IM_READ_ALL", call -> clearAllUnread(b, call));
        b.route("/XIANGYUE_USER_MISSED_CALLS", call -> missedCalls(b, call));
    }

    // ---- the caller and the values as the app sends them

    /** The logged-in caller's uid (by its session), or 0. */
    static long caller(Backend b, Backend.Call call) {
        AccountEndpoints.Account account = AccountEndpoints.caller(b, call);
        return account == null ? 0 : account.uid;
    }

    /** A whole number as sent (the app's request maps turn longs into decimals, "1.7E12" among them). */
    static long number(String s) {
        return AccountEndpoints.number(s);
    }

    /**
     * A message content as sent: JSON, or the map text that the app's GET requests make of an object
     * ("{width=100.0, extend=, content=hello, world}", the content field last).
     */
    static JsonObject contentOf(String sent) {
        if (sent == null || sent.isEmpty()) {
            return new JsonObject();
        }
        if (sent.startsWith("{\"")) {
            return JsonParser.parseString(sent).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        String body = sent.startsWith("{") && sent.endsWith("}") ? sent.substring(1, sent.length() - 1) : sent;
        int at = body.startsWith("content=") ? 0 : body.indexOf(", content=");
        String rest = at < 0 ? body : body.substring(0, at);
        if (at >= 0) {
            o.addProperty("content", body.substring(at == 0 ? "content=".length() : at + ", content=".length()));
        }
        for (String pair : rest.isEmpty() || at == 0 ? new String[0] : rest.split(", ")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                try {
                    java.math.BigDecimal n = new java.math.BigDecimal(value);
                    o.addProperty(key, n.stripTrailingZeros().scale() <= 0 ? (Number) n.longValue() : n.doubleValue());
                } catch (NumberFormatException e) {
                    o.addProperty(key, value);
                }
            }
        }
        return o;
    }

    static JsonObject userInfo(Backend b, long uid) {
        AccountEndpoints.Account account = AccountEndpoints.account(b, uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nick", account == null || account.nick.isEmpty() ? "用户" + uid : account.nick);
        o.addProperty("portrait", account == null ? "" : account.portrait);
        return o;
    }

    /** A message as the viewer sees it (BaseEntity's names). */
    static JsonObject view(Backend b, Message m, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("msg_id", m.id);
        o.addProperty("target_id", m.peerOf(viewer));
        o.addProperty("conversation_type", 1);
        o.addProperty("content_type", m.type);
        o.add("content", m.content);
        o.addProperty("status", 0);
        o.add("user_info", userInfo(b, m.from));
        o.addProperty("owner_id", viewer);
        o.addProperty("seq_id", m.seq);
        o.addProperty("version_id", m.version);
        o.addProperty("create_time", m.createTime);
        o.addProperty("update_time", m.createTime);
        o.addProperty("is_sender", m.from == viewer);
        o.addProperty("is_local", false);
        o.addProperty("recall_status", m.recall);
        return o;
    }

    static JsonObject conversationView(Backend b, Conversation c) {
        JsonObject o = new JsonObject();
        JsonObject peer = userInfo(b, c.target);
        o.addProperty("target_id", c.target);
        o.addProperty("conversation_type", 1);
        o.add("user_info", peer);
        o.addProperty("conversation_name", peer.get("nick").getAsString());
        o.addProperty("conversation_portrait", peer.get("portrait").getAsString());
        o.addProperty("unread_count", c.unread);
        o.addProperty("update_time", c.updateTime);
        o.addProperty("version_id", c.version);
        o.addProperty("top_sign", c.top);
        o.addProperty("undisturbed_sign", c.undisturbed);
        o.addProperty("del_status", c.deleted ? 1 : 0);
        Message last = c.last;
        if (last != null) {
            o.addProperty("last_msg_id", last.id);
            o.addProperty("last_msg_content_type", last.type);
            o.add("last_msg_content", last.content);
            o.addProperty("last_msg_sender_id", last.from);
            o.addProperty("last_msg_nick_name", userInfo(b, last.from).get("nick").getAsString());
            o.addProperty("last_msg_status", 0);
            o.addProperty("last_msg_recalled", last.recall != 0);
        }
        return o;
    }

    private static JsonObject error(int code, String message) {
        return SocialEndpoints.error(code, message);
    }

    private static JsonObject notLoggedIn() {
        return error(AccountEndpoints.ERR_SESSION, "请先登录");
    }

    // ---- messages

    private static Object send(Backend b, Backend.Call call) {
        long from = caller(b, call);
        if (from == 0) {
            return notLoggedIn();
        }
        long to = number(call.param("target_id"));
        if (to <= 0 || to == from || AccountEndpoints.account(b, to) == null) {
            return error(ERR_TARGET, "对方不存在");
        }
        Message m = deliver(b, from, to, (int) number(call.param("type")), contentOf(call.param("content")),
                number(call.param("seq_id")));
        return NetEndpoints.envelope(view(b, m, from));
    }

    /**
     * A message from one user to another: kept, made both conversations' last message (unread for the receiver)
     * and told to the receiver over the long connection. The tests play a peer's reply with it.
     */
    public static Message deliver(Backend b, long from, long to, int type, JsonObject content, long seq) {
        State s = state(b);
        long now = System.currentTimeMillis();
        Message m = new Message(s.ids.incrementAndGet(), from, to, type, content, seq, s.versions.incrementAndGet(), now);
        s.messages.add(m);
        touch(s.conversation(from, to), m, false);
        touch(s.conversation(to, from), m, true);
        JsonObject push = new JsonObject();
        push.addProperty("target_id", from);
        push.addProperty("conversation_type", 1);
        push.add("msg", view(b, m, to));
        VideoEndpoints.push(to, "im.n.new_msg", push);
        return m;
    }

    private static void touch(Conversation c, Message m, boolean unread) {
        c.last = m;
        c.deleted = false;
        c.updateTime = m.createTime;
        c.version = m.version;
        if (unread) {
            c.unread++;
        }
    }

    private static List<Message> between(Backend b, long viewer, long peer) {
        return state(b).messages.stream().filter(m -> m.between(viewer, peer) && !m.deletedFor.contains(viewer))
                .sorted(Comparator.comparingLong(m -> m.version)).collect(Collectors.toList());
    }

    private static JsonArray views(Backend b, List<Message> messages, long viewer) {
        JsonArray a = new JsonArray();
        messages.forEach(m -> a.add(view(b, m, viewer)));
        return a;
    }

    /** The newest page (first screen), or the page older than version_id (history). */
    private static Object page(Backend b, Backend.Call call, boolean older) {
        long viewer = caller(b, call);
        if (viewer == 0) {
            return notLoggedIn();
        }
        long before = older ? number(call.param("version_id")) : 0;
        List<Message> all = between(b, viewer, number(call.param("target_id"))).stream()
                .filter(m -> before <= 0 || m.version < before).collect(Collectors.toList());
        List<Message> page = all.subList(Math.max(0, all.size() - PAGE), all.size());
        JsonObject data = new JsonObject();
        data.addProperty("has_more", all.size() > page.size());
        data.addProperty("prev_version_id", page.isEmpty() ? 0 : page.get(0).version);
        data.addProperty("next_version_id", page.isEmpty() ? 0 : page.get(page.size() - 1).version);
        data.add("msgs", views(b, page, viewer));
        return NetEndpoints.envelope(data);
    }

    /** The messages newer than version_id, oldest first. */
    private static Object newer(Backend b, Backend.Call call) {
        long viewer = caller(b, call);
        if (viewer == 0) {
            return notLoggedIn();
        }
        long after = number(call.param("version_id"));
        List<Message> all = between(b, viewer, number(call.param("target_id"))).stream()
                .filter(m -> m.version > after).collect(Collectors.toList());
        List<Message> page = all.subList(0, Math.min(PAGE, all.size()));
        JsonObject data = new JsonObject();
        data.addProperty("has_more", all.size() > page.size());
        data.add("msgs", views(b, page, viewer));
        return NetEndpoints.envelope(data);
    }

    private static Message message(Backend b, long id, long viewer) {
        return state(b).messages.stream().filter(m -> m.id == id && (m.from == viewer || m.to == viewer))
                .findFirst().orElse(null);
    }

    private static Object delete(Backend b, Backend.Call call) {
        long viewer = caller(b, call);
        if (viewer == 0) {
            return notLoggedIn();
        }
        Message m = message(b, number(call.param("msgid")), viewer);
        if (m == null) {
            return error(ERR_NO_MESSAGE, "消息不存在");
        }
        m.deletedFor.add(viewer);
        return NetEndpoints.envelope(new JsonObject());
    }

    private static JsonObject status(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("msg_id", m.id);
        o.addProperty("conversation_type", 1);
        o.addProperty("create_time", m.createTime);
        o.addProperty("version_id", m.version);
        o.addProperty("recall_status", m.recall);
        return o;
    }

    /** The sender takes a message back within RECALL_WINDOW_MS; both sides are told. */
    private static Object recall(Backend b, Backend.Call call) {
        long viewer = caller(b, call);
        if (viewer == 0) {
            return notLoggedIn();
        }
        Message m = message(b, number(call.param("msg_id")), viewer);
        if (m == null) {
            return error(ERR_NO_MESSAGE, "消息不存在");
        }
        if (m.from != viewer || System.currentTimeMillis() - m.createTime > RECALL_WINDOW_MS) {
            return error(ERR_RECALL, "只能撤回2分钟内自己发送的消息");
        }
        m.recall = 1;
        m.version = state(b).versions.incrementAndGet();
        for (long side : new long[]{m.from, m.to}) {
            JsonObject push = new JsonObject();
            push.addProperty("target_id", m.peerOf(side));
            push.addProperty("conversation_type", 1);
            VideoEndpoints.push(side, "im.n.msg_status", push);
        }
        return NetEndpoints.envelope(status(m));
    }

    /** The recalled messages of a conversation whose change is newer than version_id. */
    private static Object statuses(Backend b, Backend.Call call) {
        long viewer = caller(b, call);
        if (viewer == 0) {
            return notLoggedIn();
        }
        long after = number(call.param("version_id"));
        JsonArray list = new JsonArray();
        between(b, viewer, number(call.param("target_id"))).stream().filter(m -> m.recall != 0 && m.version > after)
                .forEach(m -> list.add(status(m)));
        JsonObject data = new JsonObject();
        data.addProperty("has_more", false);
        data.add("msgs", list);
        return NetEndpoints.envelope(data);
    }

    // ---- conversations

    private static List<Conversation> conversationsOf(Backend b, long owner) {
        return state(b).conversations.values().stream().filter(c -> c.owner == owner && !c.deleted)
                .sorted(Comparator.comparingLong((Conversation c) -> c.version).reversed()).collect(Collectors.toList());
    }

    /** The caller's conversations with a version in (after, before), newest first, and the unread total. */
    private static Object conversations(Backend b, Backend.Call call, long before, long after) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        List<Conversation> all = conversationsOf(b, owner);
        List<Conversation> chosen = new ArrayList<>();
        for (Conversation c : all) {
            if (c.version > after && (before <= 0 || c.version < before) && chosen.size() < PAGE) {
                chosen.add(c);
            }
        }
        JsonArray list = new JsonArray();
        chosen.forEach(c -> list.add(conversationView(b, c)));
        JsonObject data = new JsonObject();
        data.addProperty("has_more", all.stream().filter(c -> c.version > after && (before <= 0 || c.version < before))
                .count() > chosen.size());
        data.addProperty("total_unread_count", all.stream().mapToInt(c -> c.unread).sum());
        data.add("conversation_list", list);
        return NetEndpoints.envelope(data);
    }

    private static Object read(Backend b, Backend.Call call) {
        return change(b, call, c -> c.unread = 0);
    }

    /** Changes the caller's conversation with target_id (a new version, so that the app's sync sees it). */
    private static Object change(Backend b, Backend.Call call, java.util.function.Consumer<Conversation> how) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        long target = number(call.param("target_id"));
        Conversation c = state(b).conversations.get(owner + "_" + target);
        if (c == null) {
            return error(ERR_TARGET, "会话不存在");
        }
        how.accept(c);
        c.version = state(b).versions.incrementAndGet();
        return NetEndpoints.envelope(conversationView(b, c));
    }

    private static Object clearAllUnread(Backend b, Backend.Call call) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        for (Conversation c : conversationsOf(b, owner)) {
            if (c.unread != 0) {
                c.unread = 0;
                c.version = state(b).versions.incrementAndGet();
            }
        }
        return NetEndpoints.envelope(new JsonObject());
    }

    /** The message list's missed calls: the video calls to the caller that their callers cancelled before an answer. */
    private static Object missedCalls(Backend b, Backend.Call call) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", VideoEndpoints.state(b).calls.values().stream()
                .filter(c -> c.callee == owner && c.status == VideoEndpoints.CANCELLED).count());
        return NetEndpoints.envelope(data);
    }

    private static Object unreadCount(Backend b, Backend.Call call) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_unread_count", conversationsOf(b, owner).stream().mapToInt(c -> c.unread).sum());
        return NetEndpoints.envelope(data);
    }

    /**
     * The caller's pinned conversations (top_ids: their target ids, comma-separated, in the pinned order) as the
     * message tab lists them: each with peer_id and its last message (last_msg.content, the content as JSON text).
     * This server keeps no system conversation.
     */
    private static Object topList(Backend b, Backend.Call call) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        String ids = call.param("top_ids");
        JsonArray list = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Conversation c = id.trim().isEmpty() ? null : state(b).conversations.get(owner + "_" + number(id.trim()));
            if (c != null && !c.deleted) {
                JsonObject o = conversationView(b, c);
                o.addProperty("peer_id", c.target);
                if (c.last != null) {
                    JsonObject last = new JsonObject();
                    last.addProperty("content", c.last.content.toString());
                    o.add("last_msg", last);
                }
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return NetEndpoints.envelope(data);
    }

    /** The caller's copy of a conversation loses its messages; the other side keeps theirs. */
    private static Object clear(Backend b, Backend.Call call) {
        long owner = caller(b, call);
        if (owner == 0) {
            return notLoggedIn();
        }
        long target = number(call.param("target_id"));
        between(b, owner, target).forEach(m -> m.deletedFor.add(owner));
        Conversation c = state(b).conversations.get(owner + "_" + target);
        if (c != null) {
            c.last = null;
            c.unread = 0;
            c.version = state(b).versions.incrementAndGet();
        }
        return NetEndpoints.envelope(new JsonObject());
    }
}
