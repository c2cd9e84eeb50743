package app.config5.push;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.notify.single.NotifyListener;
import codec.Utils;
import frame.decode.Packet;

import org.json.JSONObject;

/**
 * The subscribers of the long connection's channels, by request id: a packet whose head names a
 * channel goes to the subscribers of that channel.
 */
public class LongConnSubscriber implements NotifyListener {

    /** A subscriber and the channel it listens to. */
    public static final class Entry {
        public final String channel;
        public final LongConnPushListener listener;

        Entry(String channel, LongConnPushListener listener) {
            this.channel = channel;
            this.listener = listener;
        }
    }

    public final Map<String, Entry> subscribers = new ConcurrentHashMap<>();

    public void addListener(@NonNull String channel, @NonNull String requestId, @NonNull LongConnPushListener listener) {
        subscribers.put(requestId, new Entry(channel, listener));
    }

    public void removeListener(@NonNull LongConnPushListener listener) {
        subscribers.values().removeIf(entry -> entry.listener == listener);
    }

    @Override
    public void onNotify(@NonNull Packet packet) {
        JSONObject head = packet.getHeadObject();
        String channel = head == null ? "" : head.optString("channel");
        if (channel.isEmpty() || packet.getTextObject() == null) {
            return;
        }
        for (Entry entry : subscribers.values()) {
            if (channel.equals(entry.channel)) {
                Utils.dispatchJson(packet.getTextObject(), entry.listener::onPush);
            }
        }
    }
}
