// The chat part's greeting voices (the backend stand-in): a voice the user recorded and uploaded is added to the
// greetings that XIANGYUE_USER_CHAT_VOICE_LIST answers (HallEndpoints' Greeter), renamed or deleted.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class ChatVoiceEndpoints {
    /** A new voice is in review (the voice list shows status 1 and 4 as "in review"). */
    static final int IN_REVIEW = 1;

    private ChatVoiceEndpoints() {
    }

    static void register(Backend b) {
        AtomicLong ids = b.state("chatvoice.ids", () -> new AtomicLong(5000));
        b.route("/XIANGYUE_USER_CHAT_VOICE_UPLOAD", call -> {
            String url = call.param("url");
            if (url == null || url.isEmpty()) {
                return SocialEndpoints.error(1013, "上传地址为空");
            }
            JsonObject voice = new JsonObject();
            voice.addProperty("id", ids.incrementAndGet());
            voice.addProperty("url", url);
            voice.addProperty("time", SocialEndpoints.number(call.param("time")));
            voice.addProperty("remark", call.param("remark"));
            voice.addProperty("status", IN_REVIEW);
            voice.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
            voices(b, call).add(voice);
            return NetEndpoints.envelope(null);
        });
        b.route("/XIANGYUE_USER_CHAT_VOICE_UPDATE", call -> {
            long id = SocialEndpoints.number(call.param("id"));
            for (JsonObject voice : voices(b, call)) {
                if (voice.get("id").getAsLong() == id) {
                    voice.addProperty("remark", call.param("remark"));
                    return NetEndpoints.envelope(null);
                }
            }
            return SocialEndpoints.error(1015, "内容不存在");
        });
        b.route("/XIANGYUE_USER_CHAT_VOICE_DELETE", call -> {
            long id = SocialEndpoints.number(call.param("id"));
            boolean removed = voices(b, call).removeIf(v -> v.get("id").getAsLong() == id);
            return removed ? NetEndpoints.envelope(null) : SocialEndpoints.error(1015, "内容不存在");
        });
    }

    /** The caller's greeting voices. */
    static List<JsonObject> voices(Backend b, Backend.Call call) {
        return HallEndpoints.greeter(b, SocialEndpoints.me(b, call).uid).voices;
    }
}
