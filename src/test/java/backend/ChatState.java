package backend;

import java.util.ArrayList;
import java.util.List;

/** For the chat tests: what the IM stand-in holds. */
public final class ChatState {
    private ChatState() {
    }

    /** The texts that [from] sent to [to], oldest first. */
    public static List<String> texts(long from, long to) {
        List<String> texts = new ArrayList<>();
        for (ChatEndpoints.Message m : ChatEndpoints.state(Backend.start()).messages) {
            if (m.from == from && m.to == to && m.content.has("content")) {
                texts.add(m.content.get("content").getAsString());
            }
        }
        return texts;
    }

    /** [from] (the server's own account, e.g. the system one 1028) sends [text] to [to]: kept and pushed as any message. */
    public static void notice(long from, long to, String text) {
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("content", text);
        ChatEndpoints.deliver(Backend.start(), from, to, 1, content, System.nanoTime());
    }

    /** A common text (greeting) of [uid] that the review passed (status 2), as the online first chat offers it. */
    public static void greeting(long uid, String text) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("id", System.nanoTime());
        o.addProperty("content", text);
        o.addProperty("status", 2);
        o.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
        SocialEndpoints.user(Backend.start(), uid).texts.add(o);
    }

    /** The anti-cheat token [uid]'s app last uploaded, as "scene:token", or null. */
    public static String token(long uid) {
        return VideoEndpoints.state(Backend.start()).tokens.get(uid);
    }

    /** Whether [view] or a view inside it is a shown text view reading [text]. */
    public static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
