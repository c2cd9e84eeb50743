/*
 * Delivers packets to registered NotifyListener objects on one background thread. Packets reach
 * listeners in the order notifyAsync was called, and the caller never waits for a listener.
 */
package app.notify.single;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import codec.Utils;
import frame.decode.Packet;

/** 单线程通知器，保证监听器按顺序接收数据。 */
public class SingleThreadNotifier {

    public final CopyOnWriteArraySet<NotifyListener> listeners = new CopyOnWriteArraySet<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 添加监听器。 */
    public void addListener(@NonNull NotifyListener listener) {
        listeners.add(listener);
    }

    /** 移除监听器。 */
    public void removeListener(@NonNull NotifyListener listener) {
        listeners.remove(listener);
    }

    /** 异步分发通知数据。 */
    public void notifyAsync(@NonNull Packet packet) {
        executor.submit(() -> {
            // The listener set is read when the task runs, not when it is submitted, so a listener
            // added in between still gets this packet.
            Utils.forEachItem(listeners, listener -> dispatch(packet, listener));
        });
    }

    private static void dispatch(Packet packet, NotifyListener listener) {
        listener.onNotify(packet);
    }

    /** 清空所有监听器。 */
    public void clearListeners() {
        listeners.clear();
    }
}
