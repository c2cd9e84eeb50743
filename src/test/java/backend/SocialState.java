package backend;

/** The social stand-in's state, as the social tests set it up and read it back. */
public final class SocialState {
    private SocialState() {
    }

    /** [liker] likes [liked], as if [liker] had tapped like. */
    public static void like(long liker, long liked) {
        SocialEndpoints.user(Backend.start(), liked).likedBy.put(liker, System.currentTimeMillis());
    }

    public static boolean likes(long liker, long liked) {
        return SocialEndpoints.user(Backend.start(), liked).likedBy.containsKey(liker);
    }

    /** The birthday (yyyy-MM-dd) on the user's profile, as the profile update keeps it. */
    public static void setBirthday(long uid, String birthday) {
        SocialEndpoints.user(Backend.start(), uid).birthday = birthday;
    }

    /** Whether [sender] said hello to [peer], as the server keeps it. */
    public static boolean greeted(long sender, long peer) {
        return SocialEndpoints.user(Backend.start(), peer).greetedBy.containsKey(sender);
    }

    /** The invite code that the user hands to others. */
    public static String inviteCode(long uid) {
        return SocialEndpoints.inviteCode(SocialEndpoints.user(Backend.start(), uid));
    }

    public static Long inviter(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).inviter;
    }

    /** A common message (greeting text) of the user, as an upload of it would keep it. */
    public static void addChatText(long uid, String content) {
        com.google.gson.JsonObject text = new com.google.gson.JsonObject();
        text.addProperty("id", System.nanoTime());
        text.addProperty("content", content);
        text.addProperty("status", SocialEndpoints.AUDITING);
        SocialEndpoints.user(Backend.start(), uid).texts.add(text);
    }

    /** The addresses of the user's chat pictures (or videos), as the server keeps them. */
    public static java.util.List<String> chatMedia(long uid, boolean videos) {
        SocialEndpoints.User user = SocialEndpoints.user(Backend.start(), uid);
        java.util.List<String> urls = new java.util.ArrayList<>();
        (videos ? user.videos : user.pics).forEach(item -> urls.add(item.get("url").getAsString()));
        return urls;
    }

    /** A chat picture of [uid] on the server, its file [bytes] served at the address given. */
    public static String addChatPic(long uid, byte[] bytes) {
        long id = System.nanoTime();
        Backend.start().<java.util.Map<Long, byte[]>>state("social.files", java.util.concurrent.ConcurrentHashMap::new).put(id, bytes);
        com.google.gson.JsonObject pic = new com.google.gson.JsonObject();
        pic.addProperty("id", id);
        pic.addProperty("url", Backend.baseUrl() + "/social/file?id=" + id);
        pic.addProperty("status", 2);
        SocialEndpoints.user(Backend.start(), uid).pics.add(pic);
        return pic.get("url").getAsString();
    }

    public static int gold(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).gold;
    }

    public static void setGold(long uid, int gold) {
        SocialEndpoints.user(Backend.start(), uid).gold = gold;
    }

    /** The place ("position") on the user's profile, as the profile update keeps it. */
    public static void setPlace(long uid, String place) {
        SocialEndpoints.user(Backend.start(), uid).profile.addProperty("position", place);
    }

    /** The real-person photo of the user's portrait check: with one, the real-person certification is in review. */
    public static void setPersonImage(long uid, String url) {
        SocialEndpoints.user(Backend.start(), uid).personImage = url;
    }

    /** [uid] passed the real-name check, as the real-name page's check would mark it. */
    public static void setRealName(long uid) {
        SocialEndpoints.user(Backend.start(), uid).realName = true;
    }

    /** Whether [uid] passed the real-name (two-factor) check. */
    public static boolean realName(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).realName;
    }

    /** The users that [uid] black-listed (add to it as if [uid] had black-listed them). */
    public static java.util.Set<Long> black(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).black;
    }

    /** The days that [uid] guards [peer] for. */
    public static int guardDays(long uid, long peer) {
        return SocialEndpoints.user(Backend.start(), uid).guardDays.getOrDefault(peer, 0);
    }

    /** The profile fields that [uid] saved through the profile update (sign, stature, ..., photo). */
    public static com.google.gson.JsonObject profile(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).profile;
    }

    /** A moment of [uid], as publishing it would keep it. */
    public static void addMoment(long uid, String content) {
        com.google.gson.JsonObject moment = new com.google.gson.JsonObject();
        moment.addProperty("moment_id", String.valueOf(System.nanoTime()));
        moment.addProperty("uid", uid);
        moment.addProperty("content", content);
        moment.addProperty("pics", "");
        moment.addProperty("created_at", SocialEndpoints.ISO.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
        moment.addProperty("status", 0);
        SocialEndpoints.moments(Backend.start()).add(0, moment);
        SocialEndpoints.user(Backend.start(), uid).moments.add(0, moment);
    }

    /** The addresses of the chat videos [uid] uploaded, oldest first. */
    public static java.util.List<String> chatVideos(long uid) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        SocialEndpoints.user(Backend.start(), uid).videos.forEach(v -> urls.add(v.get("url").getAsString()));
        return urls;
    }

    /** The ids of the labels [uid] chose, comma-separated. */
    public static String labels(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).labels;
    }
}
