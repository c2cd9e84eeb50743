package backend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** For the IM tests: another user, on a device of his own, who sends a one-to-one text to the app's user. */
public final class ChatPeer {
    private ChatPeer() {
    }

    /** The unread count of [owner]'s conversation with [peer], as the server keeps it. */
    public static int unread(long owner, long peer) {
        return ChatEndpoints.state(Backend.start()).conversation(owner, peer).unread;
    }

    /** [from] (signed in on his own device) sends [text] to [to]; the server keeps it and pushes it to [to]. */
    public static void sendText(long from, long to, String text) throws Exception {
        Backend b = Backend.start();
        String sid = UUID.randomUUID().toString().replace("-", "");
        AccountEndpoints.state(b).sessions.put(sid, from);
        String content = URLEncoder.encode("{\"content\":\"" + text + "\"}", "UTF-8");
        URL url = new URL("http://127.0.0.1:" + Backend.PORT + "/IMCENTER_MESSAGE_V2_SEND?sid=" + sid
                + "&target_id=" + to + "&type=1&seq_id=" + System.nanoTime() + "&content=" + content);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!answer.contains("\"dm_error\":0")) {
                throw new AssertionError("not sent: " + answer);
            }
        } finally {
            connection.disconnect();
        }
    }
}
