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

    public static int gold(long uid) {
        return SocialEndpoints.user(Backend.start(), uid).gold;
    }

    public static void setGold(long uid, int gold) {
        SocialEndpoints.user(Backend.start(), uid).gold = gold;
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
}
