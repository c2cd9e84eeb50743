package app.config5.push;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

import app.notify.single.NotifyListener;
import codec.Utils;
import frame.decode.Packet;

/**
 * The push handlers of the long connection: each packet that carries JSON goes to every handler, a
 * "bus_buf" list one object at a time.
 */
public class LongConnListenerRegistry implements NotifyListener {

    public final CopyOnWriteArraySet<LongConnPushListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(@NonNull LongConnPushListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull LongConnPushListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onNotify2(@NonNull Packet packet) {
        if (packet.getTextObject() == null || listeners.isEmpty()) {
            return;
        }
        Utils.dispatchJson(packet.getTextObject(), json -> {
            for (LongConnPushListener listener : listeners) {
                listener.onPush(json);
            }
        });
    }
}
