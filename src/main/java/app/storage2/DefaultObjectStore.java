/*
 * Implements ObjectStore by passing each get, put and clear call straight to the matching static
 * AppStorage method with the same arguments.
 */
package app.storage2;

/**
 * 通用的对象存储器。
 */
public class DefaultObjectStore implements ObjectStore {
    @Override
    public Object get(String key, Class<?> tClass) {
        return AppStorage.get(key, tClass);
    }

    @Override
    public void clear(String key) {
        AppStorage.clear(key);
    }


    @Override
    public void put(String key, Object obj) {
        AppStorage.put(key, obj);
    }
}
