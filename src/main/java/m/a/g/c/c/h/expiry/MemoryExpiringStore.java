package m.a.g.c.c.h.expiry;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 基于内存的过期集合。
 *
 * <p>
 * 通过{@link #put(Object, long, TimeUnit)}记录的元素会在指定时间后自动移除，
 * 通过{@link #contains(Object)}判断元素是否仍然有效。
 * @param <T> 元素类型
 */
public class MemoryExpiringStore<T> implements ExpiringStore<T> {
    public final ScheduledExecutorService executor;
    /**
     * This is a plain HashSet, so every access must stay inside a synchronized method.
     */
    public final HashSet<T> items;
    /**
     * Marker of the latest put for each item; guarded by the same lock as {@link #items}.
     */
    private final HashMap<T, Object> tokens;

    public MemoryExpiringStore(@NonNull ScheduledExecutorService executor) {
        this.executor = executor;
        this.items = new HashSet<>();
        this.tokens = new HashMap<>();
    }

    @Override
    public synchronized void put(@NonNull final T item, long ttl, @NonNull TimeUnit unit) {
        this.items.add(item);
        final Object token = new Object();
        this.tokens.put(item, token);
        // The timer runs on the executor and takes this lock like the other methods. A repeated
        // put leaves earlier timers in place, but only the latest put's timer removes the item.
        executor.schedule(() -> MemoryExpiringStore.this.expire(item, token), ttl, unit);
    }

    private synchronized void expire(@NonNull T item, @NonNull Object token) {
        if (this.tokens.get(item) == token) {
            this.tokens.remove(item);
            this.items.remove(item);
        }
    }

    @Override
    public synchronized void clear() {
        this.items.clear();
    }

    @Override
    public synchronized void remove(@NonNull T item) {
        this.items.remove(item);
    }

    @Override
    public synchronized boolean contains(@NonNull T item) {
        return this.items.contains(item);
    }
}
