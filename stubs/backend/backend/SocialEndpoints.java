// The social part's endpoints of the backend stand-in (GSUserApi's URL keys): likes, black list and reports, labels,
// invite codes, certification, moments, chat pictures / videos / common messages, tasks and sign-in, guard and props
// (the shop's props bought with gold, used one by one).
// State is kept per user; the caller is the uid that the app's interceptors append to every request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

final class SocialEndpoints {
    private SocialEndpoints() {
    }

    /** The seconds after which a real-person photo received is reviewed. */
    static final int REVIEW_SECONDS = 5;
    /** Review states of uploaded items: waiting, passed. */
    static final int AUDITING = 0;
    /** The code that sends the app to recharge (GSOpenGuardActivity opens the recharge dialog on it). */
    static final int NOT_ENOUGH_GOLD = 40007;

    /** One user's social state. */
    static final class User {
        final long uid;
        final Map<Long, Long> likedBy = new ConcurrentHashMap<>(); // liker -> time (ms)
        volatile long likesReadAt;
        final Set<Long> black = ConcurrentHashMap.newKeySet();
        final Set<Long> reported = ConcurrentHashMap.newKeySet();
        final Map<Long, String> remarks = new ConcurrentHashMap<>();
        final List<JsonObject> pics = new CopyOnWriteArrayList<>();
        final List<JsonObject> videos = new CopyOnWriteArrayList<>();
        final List<JsonObject> texts = new CopyOnWriteArrayList<>();
        final List<JsonObject> moments = new CopyOnWriteArrayList<>();
        final Map<Long, Long> greetedBy = new ConcurrentHashMap<>(); // sender -> time (ms)
        final Set<String> drawnTasks = ConcurrentHashMap.newKeySet();
        final Map<Long, Integer> guardDays = new ConcurrentHashMap<>(); // peer -> days left
        final Map<Long, Integer> props = new ConcurrentHashMap<>(); // props_id -> how many are held
        volatile String labels = "";
        volatile String inviteCode;
        volatile Long inviter;
        volatile String video;
        volatile String personImage; // the real-person photo of the portrait check, in review
        volatile int gold = 1000;
        volatile int signedDays;
        volatile boolean realName;
        volatile String birthday = "";
        /** The profile's own fields that the edit page saves (sign, stature, salary, education, job, position,
         * marriage, photo: the album's pictures in order, "" where one was removed). */
        final JsonObject profile = new JsonObject();

        User(long uid) {
            this.uid = uid;
        }
    }

    static final String[][] LABELS = {{"性格", "温柔", "开朗", "安静"}, {"爱好", "旅行", "电影", "美食", "运动"}};
    static final int[][] GUARD_OPTIONS = {{7, 300}, {30, 1000}, {90, 2700}};
    static final int[] SIGN_REWARDS = {10, 20, 30, 40, 50, 60, 100};
    /** The props shop: id, name, description, price in gold coins. */
    static final Object[][] PROPS = {{1L, "免费消息卡", "可免费发送一条消息", 100}, {2L, "视频体验卡", "可免费视频通话一分钟", 300}};
    /** The daily tasks: upload a chat picture, publish a moment, add a greeting; each gives TASK_REWARD coins. */
    static final Map<String, String> TASK_NAMES = new java.util.LinkedHashMap<>();
    /** The profile's tasks, whose tips the edit page shows (not in the task list). */
    static final Map<String, String> PROFILE_TASK_NAMES = new java.util.LinkedHashMap<>();
    static final int TASK_REWARD = 10;
    static final int PAGE = 10;
    static final int DAY_SECONDS = 86400;
    static final java.time.format.DateTimeFormatter ISO = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    static {
        TASK_NAMES.put("task_photo", "上传聊天图片");
        TASK_NAMES.put("task_moment", "发布动态");
        TASK_NAMES.put("task_chat", "添加打招呼");
        PROFILE_TASK_NAMES.put("task_portrait", "上传头像");
        PROFILE_TASK_NAMES.put("task_album", "上传3张相册照片");
        PROFILE_TASK_NAMES.put("task_edit", "完善个人资料");
    }

    static Map<Long, User> users(Backend b) {
        return b.state("social.users", ConcurrentHashMap::new);
    }

    static User user(Backend b, long uid) {
        return users(b).computeIfAbsent(uid, User::new);
    }

    /** The calling user: the uid the interceptors append. */
    static User me(Backend b, Backend.Call call) {
        return user(b, number(call.query.get("uid")));
    }

    static long number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("dm_error", code);
        o.addProperty("error_msg", message);
        return o;
    }

    static final String[] PROFILE_FIELDS = {"sign", "stature", "salary", "education", "job", "position", "marriage", "photo"};

    /** The account's user model with the profile fields the social part keeps and the user's labels. */
    static JsonObject profileOf(Backend b, AccountEndpoints.Account account) {
        User me = user(b, account.uid);
        JsonObject o = AccountEndpoints.profileOf(account);
        JsonObject profile = o.getAsJsonObject("profile");
        profile.addProperty("birthday", me.birthday);
        me.profile.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
        o.add("label", labelsOf(me));
        return o;
    }

    /** The labels [user] chose, as {id, name}. */
    static JsonArray labelsOf(User user) {
        JsonArray labels = new JsonArray();
        List<String> chosen = java.util.Arrays.asList(user.labels.split(","));
        long id = 1;
        for (String[] group : LABELS) {
            for (int i = 1; i < group.length; i++, id++) {
                if (chosen.contains(String.valueOf(id))) {
                    JsonObject label = new JsonObject();
                    label.addProperty("id", id);
                    label.addProperty("name", group[i]);
                    labels.add(label);
                }
            }
        }
        return labels;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static void register(Backend b) {
        AtomicLong ids = b.state("social.ids", () -> new AtomicLong(1000));

        // ---- uploads: a picture's bytes (URL key IMAGE_UPLOAD, the body is the file) are kept and their address is
        // answered ({"url": ...}); GET /social/file?id= gives them back
        Map<Long, byte[]> files = b.state("social.files", ConcurrentHashMap::new);
        b.route("/IMAGE_UPLOAD", call -> {
            if (call.body.length == 0) {
                return error(400, "empty file");
            }
            long id = ids.incrementAndGet();
            files.put(id, call.body);
            JsonObject o = new JsonObject();
            o.addProperty("dm_error", 0);
            o.addProperty("url", "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT) + "/social/file?id=" + id);
            return o;
        });
        b.route("/social/file", call -> files.getOrDefault(number(call.query.get("id")), new byte[0]));

        // ---- the profile as the user edits it (the account SDK's USER_PROFILE_UPDATE_V2: a JSON body of the fields to
        // change; the gender is taken only while none is set) and a proposed nickname for a new user
        b.route("/USER_PROFILE_UPDATE_V2", call -> {
            AccountEndpoints.Account account = AccountEndpoints.caller(b, call);
            if (account == null) {
                return error(AccountEndpoints.ERR_SESSION, "登录已失效，请重新登录");
            }
            JsonObject body = call.json();
            if (body.has("nick") && !body.get("nick").isJsonNull()) {
                String nick = body.get("nick").getAsString().trim();
                if (nick.isEmpty() || nick.length() > 10) {
                    return error(1201, "昵称需为1到10个字");
                }
                account.nick = nick;
            }
            if (body.has("portrait") && !body.get("portrait").isJsonNull()) {
                account.portrait = body.get("portrait").getAsString();
            }
            if (body.has("gender") && account.gender == 0) {
                account.gender = (int) body.get("gender").getAsDouble();
            }
            User me = user(b, account.uid);
            if (body.has("birthday") && !body.get("birthday").isJsonNull()) {
                me.birthday = body.get("birthday").getAsString();
            }
            // the app's request carries each field as text: the album as its list's text ("[a, , c]"), the
            // emotional state as a number's text
            for (String field : PROFILE_FIELDS) {
                if (body.has(field) && !body.get(field).isJsonNull()) {
                    String value = body.get(field).getAsString();
                    if ("photo".equals(field)) {
                        JsonArray photo = new JsonArray();
                        String list = value.replaceAll("^\\[|\\]$", "");
                        if (!list.isEmpty()) {
                            for (String url : list.split(", ", -1)) {
                                photo.add(url.trim());
                            }
                        }
                        me.profile.add(field, photo);
                    } else if ("marriage".equals(field)) {
                        me.profile.addProperty(field, (int) Double.parseDouble(value.isEmpty() ? "0" : value));
                    } else {
                        me.profile.addProperty(field, value);
                    }
                }
            }
            return NetEndpoints.envelope(profileOf(b, account));
        });
        b.route("/XIANGYUE_USER_RANDOM_NICK", call -> {
            String[] first = "2".equals(call.query.get("gender"))
                    ? new String[]{"小雨", "晴天", "樱桃", "月光", "茉莉"} : new String[]{"阿杰", "远山", "清风", "大海", "北辰"};
            java.util.concurrent.ThreadLocalRandom random = java.util.concurrent.ThreadLocalRandom.current();
            JsonObject o = new JsonObject();
            o.addProperty("nickname", first[random.nextInt(first.length)] + random.nextInt(100, 1000));
            return NetEndpoints.envelope(o);
        });

        // ---- likes, black list, reports
        b.route("/XIANGYUE_USER_LIKE_ADD", call -> {
            User me = me(b, call);
            long peer = number(call.param("uid"));
            if (peer == 0 || peer == me.uid) {
                return error(1001, "不能喜欢自己");
            }
            user(b, peer).likedBy.put(me.uid, System.currentTimeMillis());
            JsonObject state = new JsonObject();
            state.addProperty("like_state", me.likedBy.containsKey(peer) ? 2 : 1);
            return NetEndpoints.envelope(state);
        });
        b.route("/XIANGYUE_USER_LIKE_REMOVE", call -> {
            user(b, number(call.param("uid"))).likedBy.remove(me(b, call).uid);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_LIKE_LIST", call -> {
            User me = me(b, call);
            int offset = (int) number(call.param("offset"));
            int count = (int) Math.max(1, number(call.param("count")));
            List<Map.Entry<Long, Long>> likers = new ArrayList<>(me.likedBy.entrySet());
            likers.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JsonArray list = new JsonArray();
            for (int i = offset; i < Math.min(likers.size(), offset + count); i++) {
                long uid = likers.get(i).getKey();
                JsonObject item = new JsonObject();
                item.addProperty("uid", uid);
                item.addProperty("nick", "用户" + uid);
                item.addProperty("portrait", "");
                item.addProperty("gender", 1);
                item.addProperty("online_status", 0);
                item.addProperty("relation", user(b, uid).likedBy.containsKey(me.uid) ? 2 : 1);
                item.addProperty("msg_num", likers.get(i).getValue() > me.likesReadAt ? 1 : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("user_list", list);
            data.addProperty("has_more", offset + count < likers.size());
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_LIKE_READ", call -> {
            me(b, call).likesReadAt = number(call.param("time"));
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_SAY_HELLO", call -> {
            User me = me(b, call);
            long peer = number(call.param("peer_uid"));
            if (peer == 0 || peer == me.uid) {
                return error(1018, "不能和自己打招呼");
            }
            if (user(b, peer).black.contains(me.uid)) {
                return error(1019, "对方已将你拉黑");
            }
            user(b, peer).greetedBy.put(me.uid, System.currentTimeMillis());
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_BLACK", call -> {
            User me = me(b, call);
            long peer = number(call.param("uid"));
            if ("1".equals(call.param("type"))) {
                me.black.add(peer);
            } else {
                me.black.remove(peer);
            }
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_REPORT_REMOVE", call -> {
            me(b, call).reported.remove(number(call.param("uid")));
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_REPORT_STATUS", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", me(b, call).reported.contains(number(call.query.get("user_id"))) ? 1 : 0);
            return NetEndpoints.envelope(data);
        });

        b.route("/XIANGYUE_USER_HOMEPAGE", call -> {
            User me = me(b, call);
            User owner = user(b, number(call.query.get("user_id")));
            JsonObject info = new JsonObject();
            info.addProperty("id", owner.uid);
            AccountEndpoints.Account account = AccountEndpoints.account(b, owner.uid);
            info.addProperty("name", account == null || account.nick.isEmpty() ? "用户" + owner.uid : account.nick);
            info.addProperty("gender", account == null ? 0 : account.gender);
            info.addProperty("url", account == null ? "" : account.portrait);
            info.addProperty("bigUrl", account == null ? "" : account.portrait);
            info.addProperty("birthday", owner.birthday);
            info.addProperty("age", HallEndpoints.age(b, owner.uid));
            info.addProperty("signature", text(owner.profile, "sign"));
            info.addProperty("height", text(owner.profile, "stature"));
            info.addProperty("monthlyIncome", text(owner.profile, "salary"));
            info.addProperty("education", text(owner.profile, "education"));
            info.addProperty("work", text(owner.profile, "job"));
            info.addProperty("position", text(owner.profile, "position"));
            info.addProperty("emotion", owner.profile.has("marriage") ? owner.profile.get("marriage").getAsInt() : 0);
            info.addProperty("remark", me.remarks.get(owner.uid));
            boolean iLike = owner.likedBy.containsKey(me.uid);
            boolean likesMe = me.likedBy.containsKey(owner.uid);
            info.addProperty("like_state", iLike && likesMe ? 2 : iLike ? 1 : 0);
            info.addProperty("blocked", me.black.contains(owner.uid));
            info.addProperty("video", owner.video);
            // the album: the profile's pictures, without the places of removed ones
            JsonArray photo = new JsonArray();
            if (owner.profile.has("photo")) {
                owner.profile.getAsJsonArray("photo").forEach(p -> {
                    if (!p.getAsString().isEmpty()) {
                        photo.add(p);
                    }
                });
            }
            info.add("photo", photo);
            info.add("label", labelsOf(owner));
            return NetEndpoints.envelope(info);
        });
        b.route("/XIANGYUE_USER_REMARK_EDIT", call -> {
            long uid = number(call.param("uid"));
            String remark = call.param("remark");
            if (remark == null || remark.isEmpty()) {
                me(b, call).remarks.remove(uid);
            } else {
                me(b, call).remarks.put(uid, remark);
            }
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_FREE_CALL", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("num", 0);
            return NetEndpoints.envelope(data);
        });

        // ---- labels, invite codes, certification, profile video
        b.route("/XIANGYUE_USER_LABEL_LIST", call -> {
            JsonArray groups = new JsonArray();
            long id = 1;
            for (String[] group : LABELS) {
                JsonObject g = new JsonObject();
                g.addProperty("name", group[0]);
                JsonArray list = new JsonArray();
                for (int i = 1; i < group.length; i++) {
                    JsonObject label = new JsonObject();
                    label.addProperty("id", id++);
                    label.addProperty("name", group[i]);
                    list.add(label);
                }
                g.add("list", list);
                groups.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("list", groups);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_LABEL_COMMIT", call -> {
            String labels = call.param("labels");
            if (labels == null || labels.split(",").length > 20) {
                return error(1002, "最多选择20个标签");
            }
            me(b, call).labels = labels;
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_INVITE_INFO", call -> NetEndpoints.envelope(inviterOf(b, me(b, call))));
        b.route("/XIANGYUE_USER_INVITE_CHECK", call -> {
            User owner = byInviteCode(b, call.query.get("invite_code"));
            return owner == null ? error(1003, "邀请码不存在") : NetEndpoints.envelope(info(owner));
        });
        b.route("/XIANGYUE_USER_INVITE_BIND", call -> {
            User me = me(b, call);
            User owner = byInviteCode(b, call.param("invite_code"));
            if (owner == null) {
                return error(1003, "邀请码不存在");
            }
            if (owner.uid == me.uid) {
                return error(1004, "不能绑定自己的邀请码");
            }
            if (me.inviter != null) {
                return error(1005, "已绑定邀请人");
            }
            me.inviter = owner.uid;
            return NetEndpoints.envelope(info(owner));
        });
        b.route("/XIANGYUE_USER_CERT_STATUS", call -> {
            // keys: 1 real name, 2 phone, 3 real person, 4 profile; states: 1 to submit, 2 in review, 3 passed
            User me = me(b, call);
            AccountEndpoints.Account account = AccountEndpoints.account(b, me.uid);
            boolean profile = account != null && !account.nick.isEmpty() && account.gender != 0;
            int[] states = {me.realName ? 3 : 1, account != null && account.phone != null ? 3 : 1,
                    account != null && account.isCert == 1 ? 3 : me.video == null && me.personImage == null ? 1 : 2,
                    profile ? 3 : 1};
            String[] names = {"实名认证", "绑定手机", "真人认证", "基础资料"};
            JsonArray cert = new JsonArray();
            boolean toSubmit = false;
            boolean inReview = false;
            for (int i = 0; i < states.length; i++) {
                cert.add(certItem(i + 1, names[i], states[i]));
                toSubmit |= states[i] == 1;
                inReview |= states[i] == 2;
            }
            JsonObject data = new JsonObject();
            data.add("cert", cert);
            data.addProperty("all_cert_status", toSubmit ? 0 : inReview ? 1 : 2);
            data.addProperty("tips", "完成以下认证后即可使用全部功能");
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_CERT_TWO_FACTOR", call -> {
            String name = call.param("name");
            String idCard = call.param("id_card");
            if (name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) {
                return error(1006, "请填写姓名和身份证号");
            }
            // the ID number comes encrypted with the server's key, which the stand-in can't read: its form isn't checked
            me(b, call).realName = true;
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_CERT_VIDEO_UPLOAD", call -> {
            String url = call.param("url");
            if (url == null || url.isEmpty()) {
                return error(1007, "视频地址为空");
            }
            me(b, call).video = url;
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_CERT_PERSON_IMAGE", call -> {
            JsonElement pics = call.json().get("pics");
            if (pics == null || !pics.isJsonArray() || pics.getAsJsonArray().size() == 0) {
                return error(1008, "请上传真人照片");
            }
            User me = me(b, call);
            me.personImage = pics.getAsJsonArray().get(0).getAsString();
            AccountEndpoints.Account account = AccountEndpoints.account(b, me.uid);
            if (account != null) { // the review passes the photo REVIEW_SECONDS after it came: the real person is certified
                CompletableFuture.delayedExecutor(REVIEW_SECONDS, TimeUnit.SECONDS).execute(() -> account.isCert = 1);
            }
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_MY_VIDEO", call -> {
            User owner = user(b, number(call.query.get("user_id")));
            JsonObject data = new JsonObject();
            data.addProperty("url", owner.video);
            data.addProperty("stat", owner.video == null ? 0 : 1);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_MY_VIDEO_DELETE", call -> {
            me(b, call).video = null;
            return NetEndpoints.envelope(null);
        });

        // ---- moments
        b.route("/XIANGYUE_MOMENT_PUBLISH_CHECK", call -> NetEndpoints.envelope(null));
        b.route("/XIANGYUE_MOMENT_ADD", call -> {
            JsonObject body = call.json();
            String content = body.has("content") ? body.get("content").getAsString() : "";
            if (content.trim().isEmpty()) {
                return error(1008, "请输入动态内容");
            }
            List<String> pics = new ArrayList<>();
            if (body.has("pics")) {
                body.getAsJsonArray("pics").forEach(e -> pics.add(e.getAsString()));
            }
            JsonObject moment = new JsonObject();
            moment.addProperty("moment_id", String.valueOf(ids.incrementAndGet()));
            moment.addProperty("uid", me(b, call).uid);
            moment.addProperty("content", content);
            moment.addProperty("pics", String.join(",", pics));
            moment.addProperty("created_at", ISO.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
            moment.addProperty("status", 0);
            moments(b).add(0, moment);
            me(b, call).moments.add(0, moment);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_MOMENT_SQUARE", call ->
                NetEndpoints.envelope(momentPage(b, me(b, call), moments(b), call.query.get("cursor"), true)));
        b.route("/XIANGYUE_MOMENT_FRIENDS", call -> {
            User me = me(b, call);
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject m : moments(b)) {
                if (user(b, m.get("uid").getAsLong()).likedBy.containsKey(me.uid)) {
                    liked.add(m);
                }
            }
            JsonObject page = momentPage(b, me, liked, call.query.get("cursor"), true);
            JsonObject assistant = new JsonObject();
            assistant.addProperty("is_show", false);
            page.add("official_assistant", assistant);
            return NetEndpoints.envelope(page);
        });
        b.route("/XIANGYUE_MOMENT_USER", call -> NetEndpoints.envelope(momentPage(b, me(b, call),
                user(b, number(call.query.get("user_id"))).moments, call.query.get("cursor"), false)));
        b.route("/XIANGYUE_MOMENT_LIKE", call -> like(b, me(b, call), call.param("moment_id"), true));
        b.route("/XIANGYUE_MOMENT_UNLIKE", call -> like(b, me(b, call), call.param("moment_id"), false));
        b.route("/XIANGYUE_MOMENT_DELETE", call -> {
            User me = me(b, call);
            String id = call.param("moment_id");
            boolean removed = me.moments.removeIf(m -> m.get("moment_id").getAsString().equals(id));
            if (!removed) {
                return error(1017, "动态不存在");
            }
            moments(b).removeIf(m -> m.get("moment_id").getAsString().equals(id));
            return NetEndpoints.envelope(null);
        });

        // ---- chat pictures, videos, common messages
        b.route("/XIANGYUE_USER_CHAT_PIC_LIST", call -> {
            JsonObject data = new JsonObject();
            data.add("picList", Backend.GSON.toJsonTree(user(b, number(call.query.get("user_id"))).pics));
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_CHAT_PIC_UPLOAD", call -> add(me(b, call).pics, call, ids, 9));
        b.route("/XIANGYUE_USER_CHAT_PIC_DELETE", call -> delete(me(b, call).pics, call));
        b.route("/XIANGYUE_USER_CHAT_VIDEO_LIST", call -> NetEndpoints.envelope(me(b, call).videos));
        b.route("/XIANGYUE_USER_CHAT_VIDEO_UPLOAD", call -> add(me(b, call).videos, call, ids, 6));
        b.route("/XIANGYUE_USER_CHAT_VIDEO_DELETE", call -> delete(me(b, call).videos, call));
        b.route("/XIANGYUE_USER_CHAT_VIDEO_DEFAULT", call -> {
            long id = number(call.param("id"));
            boolean cancel = "1".equals(call.param("is_default"));
            for (JsonObject video : me(b, call).videos) {
                video.addProperty("buss_type", !cancel && video.get("id").getAsLong() == id ? 1 : 0);
            }
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_CHAT_TEXT_LIST", call -> {
            JsonObject data = new JsonObject();
            data.add("textList", Backend.GSON.toJsonTree(me(b, call).texts));
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_CHAT_TEXT_UPLOAD", call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return error(1009, "内容不能为空");
            }
            JsonObject text = new JsonObject();
            text.addProperty("id", ids.incrementAndGet());
            text.addProperty("content", content);
            text.addProperty("status", AUDITING);
            text.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
            me(b, call).texts.add(text);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_CHAT_TEXT_DELETE", call -> delete(me(b, call).texts, call));

        // ---- tasks and sign-in
        b.route("/XIANGYUE_TASK_TABS", call -> NetEndpoints.envelope(taskTabs(me(b, call))));
        b.route("/XIANGYUE_TASK_DRAW", call -> {
            User me = me(b, call);
            String task = call.param("task_id");
            if (task == null || task.isEmpty() || !task.startsWith("sign") && !taskDone(me, task)) {
                return error(1016, "任务未完成");
            }
            if (!me.drawnTasks.add(task)) {
                return error(1010, "奖励已领取");
            }
            if (task.startsWith("sign")) {
                me.gold += SIGN_REWARDS[Math.min(me.signedDays, SIGN_REWARDS.length - 1)];
                me.signedDays++;
            } else {
                me.gold += TASK_REWARD;
            }
            return NetEndpoints.envelope(null);
        });

        b.route("/XIANGYUE_TASK_TIP", call -> {
            User me = me(b, call);
            String task = call.query.get("task_id");
            AccountEndpoints.Account account = AccountEndpoints.account(b, me.uid);
            boolean hasPortrait = account != null && account.portrait != null && !account.portrait.isEmpty();
            if (task == null || me.drawnTasks.contains(task) || taskDone(me, task) || ("task_portrait".equals(task) && hasPortrait)) {
                return NetEndpoints.envelope(null);
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("name", TASK_NAMES.getOrDefault(task, PROFILE_TASK_NAMES.getOrDefault(task, task)));
            tip.addProperty("num", TASK_REWARD);
            return NetEndpoints.envelope(tip);
        });

        // ---- guard
        b.route("/XIANGYUE_GUARD_STATUS", call -> {
            User me = me(b, call);
            long peer = number(call.query.get("peer_uid"));
            int days = me.guardDays.getOrDefault(peer, 0);
            JsonObject data = new JsonObject();
            data.addProperty("remainder", days * DAY_SECONDS);
            data.addProperty("button_show", days == 0 && peer != me.uid ? 1 : 0);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_GUARD_OPEN_LIST", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < GUARD_OPTIONS.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", i + 1);
                item.addProperty("name", GUARD_OPTIONS[i][0] + "天守护");
                item.addProperty("day", GUARD_OPTIONS[i][0]);
                item.addProperty("gold", GUARD_OPTIONS[i][1]);
                item.addProperty("is_default", i == 0 ? 1 : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("remainder", me(b, call).guardDays.getOrDefault(number(call.query.get("peer_uid")), 0) * DAY_SECONDS);
            data.add("list", list);
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_GUARD_BUY", call -> {
            User me = me(b, call);
            int option = (int) number(call.param("id")) - 1;
            if (option < 0 || option >= GUARD_OPTIONS.length) {
                return error(1011, "请选择守护时长");
            }
            int price = GUARD_OPTIONS[option][1];
            if (me.gold < price) {
                return error(NOT_ENOUGH_GOLD, "金币不足");
            }
            me.gold -= price;
            me.guardDays.merge(number(call.param("peer_uid")), GUARD_OPTIONS[option][0], Integer::sum);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_GUARD_LIST", call -> {
            User me = me(b, call);
            List<JsonObject> guards = new ArrayList<>();
            for (User u : users(b).values()) {
                int days = u.guardDays.getOrDefault(me.uid, 0);
                if (days > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("uid", u.uid);
                    g.addProperty("nickname", "用户" + u.uid);
                    g.addProperty("avatar", "");
                    g.addProperty("num", days);
                    g.addProperty("intimacys", days);
                    g.addProperty("online", 0);
                    guards.add(g);
                }
            }
            int from = (int) number(call.query.get("cursor"));
            JsonObject page = new JsonObject();
            page.add("list", Backend.GSON.toJsonTree(guards.subList(Math.min(from, guards.size()), Math.min(guards.size(), from + PAGE))));
            page.addProperty("cursor", String.valueOf(Math.min(guards.size(), from + PAGE)));
            page.addProperty("has_more", from + PAGE < guards.size());
            return NetEndpoints.envelope(page);
        });
        // props: the user's own (paged), using one, the shop and exchanging gold for one, how many can be used
        b.route("/XIANGYUE_PROPS_MINE", call -> {
            User me = me(b, call);
            List<JsonObject> held = new ArrayList<>();
            for (Object[] prop : PROPS) {
                int num = me.props.getOrDefault((Long) prop[0], 0);
                if (num > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("props_id", (Long) prop[0]);
                    item.addProperty("name", (String) prop[1]);
                    item.addProperty("props_img", "");
                    item.addProperty("num", num);
                    item.addProperty("date_desc", "长期有效");
                    item.addProperty("valid_time_desc", "");
                    item.addProperty("is_new", false);
                    held.add(item);
                }
            }
            int from = (int) number(call.query.get("cursor"));
            JsonObject page = new JsonObject();
            page.add("list", Backend.GSON.toJsonTree(held.subList(Math.min(from, held.size()), Math.min(held.size(), from + PAGE))));
            page.addProperty("cursor", String.valueOf(Math.min(held.size(), from + PAGE)));
            page.addProperty("hasMore", from + PAGE < held.size());
            return NetEndpoints.envelope(page);
        });
        b.route("/XIANGYUE_PROPS_USE", call -> {
            User me = me(b, call);
            long id = number(call.param("props_id"));
            Object[] prop = java.util.Arrays.stream(PROPS).filter(p -> (Long) p[0] == id).findFirst().orElse(null);
            if (prop == null || me.props.getOrDefault(id, 0) <= 0) {
                return error(1012, "道具数量不足");
            }
            me.props.merge(id, -1, Integer::sum);
            JsonObject data = new JsonObject();
            data.addProperty("tip", prop[1] + "使用成功");
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_PROPS_SHOP_LIST", call -> {
            JsonArray list = new JsonArray();
            for (Object[] prop : PROPS) {
                JsonObject props = new JsonObject();
                props.addProperty("props_id", (Long) prop[0]);
                props.addProperty("props_name", (String) prop[1]);
                props.addProperty("props_desc", (String) prop[2]);
                props.addProperty("props_img", "");
                JsonObject item = new JsonObject();
                item.addProperty("id", (Long) prop[0]);
                item.addProperty("price", prop[3] + "金币");
                item.add("props", props);
                list.add(item);
            }
            return NetEndpoints.envelope(list);
        });
        b.route("/XIANGYUE_PROPS_EXCHANGE", call -> {
            User me = me(b, call);
            long id = number(call.param("props_id"));
            Object[] prop = java.util.Arrays.stream(PROPS).filter(p -> (Long) p[0] == id).findFirst().orElse(null);
            if (prop == null) {
                return error(1013, "道具不存在");
            }
            if (me.gold < (Integer) prop[3]) {
                return error(NOT_ENOUGH_GOLD, "金币不足");
            }
            me.gold -= (Integer) prop[3];
            me.props.merge(id, 1, Integer::sum);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_PROPS_AVAILABLE", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("num", me(b, call).props.values().stream().mapToInt(Integer::intValue).sum());
            return NetEndpoints.envelope(data);
        });
        b.route("/XIANGYUE_USER_INVISIBLE_STATUS", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", false);
            return NetEndpoints.envelope(data);
        });
    }

    private static User byInviteCode(Backend b, String code) {
        if (code == null) {
            return null;
        }
        for (User u : users(b).values()) {
            if (code.equalsIgnoreCase(inviteCode(u))) {
                return u;
            }
        }
        return null;
    }

    /** Each user's invite code: the uid in base 36, upper case. */
    static String inviteCode(User u) {
        if (u.inviteCode == null) {
            u.inviteCode = Long.toString(u.uid, 36).toUpperCase();
        }
        return u.inviteCode;
    }

    private static JsonObject info(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nick", "用户" + u.uid);
        o.addProperty("invite_code", inviteCode(u));
        return o;
    }

    private static JsonObject inviterOf(Backend b, User me) {
        return me.inviter == null ? null : info(user(b, me.inviter));
    }

    private static JsonObject certItem(int key, String type, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("cert_key", key);
        o.addProperty("cert_type", type);
        o.addProperty("cert_status", status);
        return o;
    }

    private static Object add(List<JsonObject> list, Backend.Call call, AtomicLong ids, int max) {
        String url = call.param("url");
        if (url == null || url.isEmpty()) {
            return error(1013, "上传地址为空");
        }
        if (list.size() >= max) {
            return error(1014, "最多上传" + max + "个");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", ids.incrementAndGet());
        item.addProperty("url", url);
        item.addProperty("status", AUDITING);
        item.addProperty("buss_type", 0);
        list.add(item);
        return NetEndpoints.envelope(null);
    }

    private static Object delete(List<JsonObject> list, Backend.Call call) {
        long id = number(call.param("id"));
        boolean removed = list.removeIf(o -> o.get("id").getAsLong() == id);
        return removed ? NetEndpoints.envelope(null) : error(1015, "内容不存在");
    }

    /** Whether the user has done the daily task: uploaded a chat picture, published a moment, added a greeting. */
    static boolean taskDone(User me, String task) {
        switch (task) {
            case "task_photo":
                return !me.pics.isEmpty();
            case "task_moment":
                return !me.moments.isEmpty();
            case "task_chat":
                return !me.texts.isEmpty();
            case "task_album":
                return me.profile.has("photo") && me.profile.getAsJsonArray("photo").size() >= 3;
            case "task_edit":
                return !text(me.profile, "sign").isEmpty() && !text(me.profile, "stature").isEmpty();
            default:
                return false;
        }
    }

    private static JsonObject taskTabs(User me) {
        JsonArray tasks = new JsonArray();
        for (Map.Entry<String, String> t : TASK_NAMES.entrySet()) {
            JsonObject task = new JsonObject();
            task.addProperty("task_id", t.getKey());
            task.addProperty("task_name", t.getValue());
            task.addProperty("img_url", "");
            task.addProperty("stat", me.drawnTasks.contains(t.getKey()) ? 2 : taskDone(me, t.getKey()) ? 1 : 0);
            JsonObject reward = new JsonObject();
            reward.addProperty("type_dec", "金币");
            reward.addProperty("num", TASK_REWARD);
            task.add("reward_info", reward);
            tasks.add(task);
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "每日任务");
        tab.add("task_list", tasks);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject data = new JsonObject();
        data.add("task_tab", tabs);
        return data;
    }

    /** Every moment, newest first. */
    static List<JsonObject> moments(Backend b) {
        return b.state("social.moments", CopyOnWriteArrayList::new);
    }

    static Set<Long> likers(Backend b, String momentId) {
        Map<String, Set<Long>> all = b.state("social.moment_likers", ConcurrentHashMap::new);
        return all.computeIfAbsent(momentId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A page of moments after the cursor (an offset), as the viewer sees them; with authors for the lists. */
    private static JsonObject momentPage(Backend b, User viewer, List<JsonObject> source, String cursor, boolean withAuthor) {
        int from = (int) number(cursor);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(source.size(), from + PAGE); i++) {
            JsonObject m = source.get(i).deepCopy();
            String id = m.get("moment_id").getAsString();
            Set<Long> likers = likers(b, id);
            m.addProperty("fav", likers.contains(viewer.uid));
            m.addProperty("fav_num", likers.size());
            if (withAuthor) {
                long uid = m.get("uid").getAsLong();
                JsonObject profile = new JsonObject();
                profile.addProperty("uid", uid);
                profile.addProperty("nick", "用户" + uid);
                profile.addProperty("portrait", "");
                JsonObject item = new JsonObject();
                item.add("user_moment_item", m);
                item.add("profile", profile);
                list.add(item);
            } else {
                list.add(m);
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("cursor", String.valueOf(Math.min(source.size(), from + PAGE)));
        page.addProperty("has_more", from + PAGE < source.size());
        return page;
    }

    private static Object like(Backend b, User me, String momentId, boolean like) {
        boolean exists = momentId != null && moments(b).stream().anyMatch(m -> m.get("moment_id").getAsString().equals(momentId));
        if (!exists) {
            return error(1017, "动态不存在");
        }
        if (like) {
            likers(b, momentId).add(me.uid);
        } else {
            likers(b, momentId).remove(me.uid);
        }
        return NetEndpoints.envelope(null);
    }
}
