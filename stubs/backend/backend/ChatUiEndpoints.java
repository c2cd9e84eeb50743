// The chat screen's uploads (part chat-ui): the voice and picture files that the IM client uploads before it sends
// their message. The body is the file; its bytes are kept and their address answered, in the LinkContent form
// ({"dm_error":0,"url":...}); GET /chatui/file?id= gives them back.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ChatUiEndpoints {
    private ChatUiEndpoints() {
    }

    static void register(Backend b) {
        AtomicLong ids = b.state("chatui.ids", () -> new AtomicLong(0));
        Map<Long, byte[]> files = b.state("chatui.files", ConcurrentHashMap::new);
        Backend.Handler upload = call -> {
            JsonObject o = new JsonObject();
            if (call.body.length == 0) {
                o.addProperty("dm_error", 400);
                o.addProperty("error_msg", "empty file");
                return o;
            }
            long id = ids.incrementAndGet();
            files.put(id, call.body);
            o.addProperty("dm_error", 0);
            o.addProperty("error_msg", "");
            o.addProperty("url", "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT) + "/chatui/file?id=" + id);
            return o;
        };
        // MEDIA_UPLOAD: voice (and any medium with its "sufix"); IMAGE_UPLOAD_IM: the older picture upload
        b.route("/MEDIA_UPLOAD", upload);
        b.route("/IMAGE_UPLOAD_IM", upload);
        b.route("/chatui/file", call -> files.getOrDefault(SocialEndpoints.number(call.query.get("id")), new byte[0]));
    }
}
