package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The video stand-in's state, as the video tests read it back, and the other side of a call acting on it. */
public final class VideoState {
    private VideoState() {
    }

    private static VideoEndpoints.State state() {
        return VideoEndpoints.state(Backend.start());
    }

    /** [uid]'s certified video (the homepage head plays it): [clip]'s bytes, served back as an upload's are. */
    public static String setVideo(long uid, byte[] clip) {
        Backend b = Backend.start();
        long id = b.state("social.ids", () -> new java.util.concurrent.atomic.AtomicLong(1000)).incrementAndGet();
        Map<Long, byte[]> files = b.state("social.files", java.util.concurrent.ConcurrentHashMap::new);
        files.put(id, clip);
        String url = "http://127.0.0.1:" + Backend.PORT + "/social/file?id=" + id;
        SocialEndpoints.user(b, uid).video = url;
        return url;
    }

    /** The newest call that [caller] placed, or null. */
    public static String lastCallOf(long caller) {
        return state().calls.values().stream().filter(c -> c.caller == caller)
                .max((a, b) -> Long.compare(VideoEndpoints.number(a.id.substring(5)), VideoEndpoints.number(b.id.substring(5))))
                .map(c -> c.id).orElse(null);
    }

    public static int status(String callId) {
        return state().calls.get(callId).status;
    }

    public static long paidMinutes(String callId) {
        return state().calls.get(callId).paidMinutes;
    }

    public static boolean appraised(String callId, long uid) {
        return state().calls.get(callId).appraised.contains(uid);
    }

    /** Ends every call still ringing or running, as the server does once its sides are gone. */
    public static void endOpenCalls() {
        state().calls.values().stream().filter(c -> c.status == VideoEndpoints.CALLING || c.status == VideoEndpoints.ANSWERED)
                .forEach(c -> c.status = VideoEndpoints.ENDED);
    }

    /** The camera state (1 on, 0 off) that [uid] last sent in the call, or null. */
    public static Integer camera(String callId, long uid) {
        return state().calls.get(callId).camera.get(uid);
    }

    public static int gold(long uid) {
        return VideoEndpoints.gold(state(), uid);
    }

    public static void setGold(long uid, int gold) {
        state().gold.put(uid, gold);
    }

    public static int points(long uid) {
        return state().points.getOrDefault(uid, 0);
    }

    /** [uid] calls the endpoint [urlKey] with the JSON [body], as that user's app would; gives the answer's dm_error. */
    public static int act(long uid, String urlKey, String body) throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("uid", String.valueOf(uid));
        Backend.Call call = new Backend.Call("POST", "/" + urlKey, query, new HashMap<>(), body.getBytes(StandardCharsets.UTF_8));
        Object answer = Backend.start().handler("/" + urlKey).handle(call);
        return ((JsonObject) Backend.GSON.toJsonTree(answer)).get("dm_error").getAsInt();
    }

    /** The server starts a red-packet rain in the call (both sides hear of it); gives the rain's id. */
    public static String startRain(String callId, int amount, int bags) {
        return VideoEndpoints.startRain(Backend.start(), callId, amount, bags).id;
    }

    /** Whether [uid] took the reward of the rain [rainId]. */
    public static boolean rainRewarded(String rainId, long uid) {
        return state().rains.get(rainId).rewarded.contains(uid);
    }

    /** The matching request that [uid] has open, or null. */
    public static String openAsk(long uid) {
        return state().asks.values().stream().filter(a -> a.uid == uid && a.status == 0).map(a -> a.no).findFirst().orElse(null);
    }
}
