package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** For the IM tests: another user, on a device of his own, who sends a one-to-one text to the app's user and loads his chat. */
public final class ChatPeer {
    private ChatPeer() {
    }

    /** The unread count of [owner]'s conversation with [peer], as the server keeps it. */
    public static int unread(long owner, long peer) {
        return ChatEndpoints.state(Backend.start()).conversation(owner, peer).unread;
    }

    /** [from] (signed in on his own device) sends [text] to [to]; the server keeps it and pushes it to [to]. */
    public static void sendText(long from, long to, String text) throws Exception {
        String content = URLEncoder.encode("{\"content\":\"" + text + "\"}", "UTF-8");
        ask(from, "/IMCENTER_MESSAGE_V2_SEND?target_id=" + to + "&type=1&seq_id=" + System.nanoTime() + "&content=" + content);
    }

    /** The messages of [owner]'s chat with [peer] as his own device loads them (its first screen), oldest first. */
    public static JsonArray received(long owner, long peer) throws Exception {
        String answer = ask(owner, "/IMCENTER_MESSAGE_V2_FIRST_SCREEN?target_id=" + peer);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("msgs");
    }

    /** The server's answer to [path] (with its query) asked by [uid], signed in on his own device. */
    private static String ask(long uid, String path) throws Exception {
        Backend b = Backend.start();
        String sid = UUID.randomUUID().toString().replace("-", "");
        AccountEndpoints.state(b).sessions.put(sid, uid);
        URL url = new URL("http://127.0.0.1:" + Backend.PORT + path + "&sid=" + sid);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!answer.contains("\"dm_error\":0")) {
                throw new AssertionError("refused: " + answer);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
