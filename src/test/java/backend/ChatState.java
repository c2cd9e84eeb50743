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
}
