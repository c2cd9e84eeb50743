package app.storage2;

/**
 * Storage by string key. get needs the concrete class of the stored object so the value can be
 * rebuilt as that type.
 */
public interface ObjectStore {
    /**
     * 获取 key 对应的对象。
     *
     * @param key    key
     * @param tClass 对象的实际类型
     */
    Object get(String key, Class<?> tClass);

    /**
     * 保存对象为指定的 key。
     *
     * @param key key
     * @param obj 对象
     */
    void put(String key, Object obj);

    /**
     * 清除 key 对应的对象。
     *
     * @param key key
     */
    void clear(String key);
}
