/*
 * Persists a string gid per numeric id under a caller-chosen prefix, in one SharedPreferences file
 * that is opened lazily on first use. Stored keys nest as namespace-prefix-id; with prefix "p" and
 * id 7 the key is "conn_gid-p-7". All instances share one static store, so clearAll wipes every
 * prefix.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import app.config5.ConfigurationManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConnectionGid {
    /**
     * The default is null, so get returns null for an id that was never stored.
     */
    public static final GidStore store = new GidStore("conn_gid", null);
    public final String prefix;

    public ConnectionGid(@NonNull String prefix) {
        this.prefix = prefix;
    }

    /**
     * 创建一个新的 ConnectionGid 实例
     *
     * @param prefix 唯一标识前缀
     * @return ConnectionGid
     */
    @NonNull
    public static ConnectionGid of(@NonNull String prefix) {
        return new ConnectionGid(prefix);
    }

    @NonNull
    private String keyFor(long id) {
        return prefix + "-" + id;
    }

    public static void clearAll() {
        store.clear();
    }

    /**
     * Reads first and writes only when the value differs, which avoids a synchronous commit for
     * repeated identical gids.
     */
    public void put(long id, @NonNull String gid) {
        final String key = keyFor(id);
        if (!gid.equals(store.get(key))) {
            store.put(key, gid);
        }
    }

    @Nullable
    public String get(long id) {
        final String key = keyFor(id);
        return store.get(key);
    }

    private static class GidStore {
        public static final String PREFS_NAME = "Connection_Gid_Store";
        @NonNull
        public final String namespace;
        public final String defaultValue;
        /**
         * 首次使用时才初始化
         */
        public volatile SharedPreferences prefs;

        public GidStore(@NonNull String namespace, @Nullable String defaultValue) {
            this.namespace = namespace;
            this.defaultValue = defaultValue;
        }

        /**
         * Double-checked: prefs is volatile, so the unlocked null test sees an instance published
         * under the lock. The context is needed only at first access.
         */
        private void ensurePrefs() {
            if (prefs == null) {
                synchronized (this) {
                    if (prefs == null) {
                        prefs = ConfigurationManager.getContext()
                                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    }
                }
            }
        }

        @SuppressLint("ApplySharedPref")
        public void put(@NonNull String key, @NonNull String value) {
            ensurePrefs();
            // commit is synchronous, so the value is on disk when put returns.
            prefs.edit().putString(keyFor(key), value).commit();
        }

        @Nullable
        public String get(@NonNull String key) {
            ensurePrefs();
            return prefs.getString(keyFor(key), defaultValue);
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            ensurePrefs();
            // Clears the whole file, not just this namespace.
            prefs.edit().clear().commit();
        }

        @NonNull
        private String keyFor(@NonNull String key) {
            return namespace + "-" + key;
        }
    }
}
