package app.config5.push;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

import app.notify.single.NotifyListener;
import codec.Utils;
import frame.decode.Packet;
import packet.constant.CommandCodes;

/**
 * The push handlers of the long connection: each push (a CMD_NOTIFY packet) that carries JSON goes to
 * every handler, a "bus_buf" list one object at a time; answers to the client's own requests don't.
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
    public void onNotify(@NonNull Packet packet) {
        if (!CommandCodes.CMD_NOTIFY.equals(packet.cmd) || packet.getTextObject() == null || listeners.isEmpty()) {
            return;
        }
        Utils.dispatchJson(packet.getTextObject(), json -> {
            for (LongConnPushListener listener : listeners) {
                listener.onPush(json);
            }
        });
    }
}
