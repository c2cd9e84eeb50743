package m.a.g.c.c.h.expiry;

import b.b.L;

import java.util.concurrent.TimeUnit;

/**
 * 用于对一个特定key设置超时时间，一定时间后认为这个key无效。
 * @param <T> 元素类型
 */
public interface ExpiringStore<T> {

    /**
     * ttl is measured in unit. After it elapses, the item is no longer reported as contained.
     */
    void put(@L T item, long ttl, @L TimeUnit unit);

    void clear();

    void remove(@L T item);

    boolean contains(@L T item);

}
