/*
 * Keeps at most one ConnChannel per type string and tells SessionListener objects about each add
 * and removal. The three mutating methods are synchronized, so adds, removals and drains never
 * interleave. Listeners run inside that lock on the caller's thread. Reads go straight to the
 * ConcurrentHashMap or to HashMap copies of it.
 */
package app.session.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.conn.channel.ConnChannel;
import codec.Utils;

/** 会话管理器：维护连接通道与监听器，负责增删并广播变化事件。 */
public class SessionRegistry {

    public final ConcurrentHashMap<String, ConnChannel> sessions = new ConcurrentHashMap<>();
    public final CopyOnWriteArraySet<SessionListener> listeners = new CopyOnWriteArraySet<>();

    /** 会话事件回调。 */
    public interface SessionListener {
        default void onAdd(@NonNull ConnChannel channel) {}
        default void onRemove(@NonNull ConnChannel channel) {}
    }

    /** 订阅会话变更。 */
    public void addListener(@NonNull SessionListener listener) {
        listeners.add(listener);
    }

    /** 退订会话变更。 */
    public void removeListener(@NonNull SessionListener listener) {
        listeners.remove(listener);
    }

    /** 添加或替换会话并广播添加事件。 */
    @Nullable
    @CheckResult
    public synchronized ConnChannel addSession(@NonNull ConnChannel channel) {
        // A channel whose type is already present replaces the old one. The old channel is
        // returned but gets no onRemove, and onAdd fires either way.
        ConnChannel prev = sessions.put(channel.getType(), channel);
        Utils.forEachItem(listeners, listener -> listener.onAdd(channel));
        return prev;
    }

    /** 提取并清空会话表，触发移除事件。 */
    @NonNull
    @CheckResult
    public synchronized Map<String, ConnChannel> drainSessions() {
        // Copying first and then clearing means the onRemove callbacks below see an empty
        // registry, while the caller still gets every channel that was there.
        Map<String, ConnChannel> snapshot = snapshotSessions();
        sessions.clear();
        for (ConnChannel ch : snapshot.values()) {
            Utils.forEachItem(listeners, listener -> listener.onRemove(ch));
        }
        return snapshot;
    }

    /** 移除指定会话并通知监听器。 */
    @Nullable
    public synchronized ConnChannel removeSession(@NonNull String type) {
        ConnChannel removed = sessions.remove(type);
        // An unknown type returns null and notifies nobody.
        if (removed != null) {
            Utils.forEachItem(listeners, listener -> listener.onRemove(removed));
        }
        return removed;
    }

    /**
     * 复制当前会话表。
     */
    @NonNull
    public Map<String, ConnChannel> snapshotSessions() {
        return new HashMap<>(sessions);
    }

    /**
     * 返回处于可用状态的会话快照。
     */
    @NonNull
    public Map<String, ConnChannel> activeSessions() {
        Map<String, ConnChannel> snapshot = snapshotSessions();
        Map<String, ConnChannel> result = new HashMap<>();
        for (String key : snapshot.keySet()) {
            ConnChannel channel = snapshot.get(key);
            // The result is a new map, so channels that become active or inactive later do not
            // change it.
            if (channel != null && channel.isActive()) {
                result.put(key, channel);
            }
        }
        return result;
    }

    /** 查询指定类型会话，可为空。 */
    @Nullable
    public ConnChannel getSession(@NonNull String type) {
        return sessions.get(type);
    }

}
