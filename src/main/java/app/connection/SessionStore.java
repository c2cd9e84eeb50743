/*
 * Persists one int session value in its own SharedPreferences file through static helpers. Zero is
 * both the default and the value that setSession ignores.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.config5.ConfigurationManager;

/**
 * desc   :基于SharedPreferences 实现的sp 存储
 */

public class SessionStore {
    /**
     * Created at class load, so ConfigurationManager must already return a context.
     */
    public static final SessionStorage store = new SessionStorage(ConfigurationManager.getContext(), "session", 0);

    /**
     * 更新session
     */
    public static void setSession(int session) {
        // Zero is skipped, so it cannot overwrite a stored session; only clearSession resets the
        // value to 0. Equal values skip the write.
        if (session != 0 && store.load() != session) {
            store.save(session);
        }
    }

    public static int getSession() {
        return store.load();
    }

    public static void clearSession() {
        store.clear();
    }

    public static class SessionStorage {
        public static final String PREFS_NAME = "Connection_Session";
        public final SharedPreferences prefs;
        public final String key;
        public final int defaultValue;

        public SessionStorage(Context context, String key, int defaultValue) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void save(int value) {
            prefs.edit().putInt(key, value).apply();
        }

        public int load() {
            // Returns 0 when nothing is stored.
            return prefs.getInt(key, defaultValue);
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            // A synchronous commit clears the whole file before returning.
            prefs.edit().clear().commit();
        }
    }
}
