/*
 * Contract for a set whose items stay present for a given time after put, and can also be removed
 * or cleared earlier.
 */
package m.a.g.c.c.h.expiry;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * 用于对一个特定key设置超时时间，一定时间后认为这个key无效。
 * @param <T> 元素类型
 */
public interface ExpiringStore<T> {

    void put(@NonNull T item, long ttl, @NonNull TimeUnit unit);

    void clear();

    void remove(@NonNull T item);

    boolean contains(@NonNull T item);

}
