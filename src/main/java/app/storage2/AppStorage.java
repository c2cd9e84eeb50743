package app.storage2;

import android.content.Context;

import java.io.File;

import d.app.core.base.utils.AppContext;

/**
 * The app's object store: each object is kept as a file under the app's internal folder
 * ({@link PickleCache#getInternalClient()}), so it outlives the process.
 */
public final class AppStorage {

    private AppStorage() {
    }

    public static File getInternalDir() {
        return AppContext.getContext().getFilesDir();
    }

    public static File getExternalDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static Object get(String key, Class<?> type) {
        return PickleCache.getInternalClient().get(key, type);
    }

    public static void put(String key, Object value) {
        PickleCache.getInternalClient().put(key, value);
    }

    public static void clear(String key) {
        PickleCache.getInternalClient().remove(key);
    }
}
