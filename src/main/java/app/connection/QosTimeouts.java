/*
 * Persists two QoS timing values as longs under separate keys in one shared SharedPreferences
 * file: a cache timeout (default 600) and an ack interval (default 5). Setters store only positive
 * values that differ from the current load, and getters return the default when nothing is stored.
 * Units are not fixed here, so callers must agree on them.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.config5.ConfigurationManager;
import androidx.annotation.NonNull;

public class QosTimeouts {
    /**
     * Created at class load, so ConfigurationManager must already return a context.
     */
    public static final CacheTimeoutStore cacheTimeoutStore = new CacheTimeoutStore(ConfigurationManager.getContext(), 600);
    public static final AckIntervalStore ackIntervalStore = new AckIntervalStore(ConfigurationManager.getContext(), 5);

    public static void setCacheTimeout(long timeout) {
        // Example: with nothing stored, setCacheTimeout(600) reads the default 600, sees no
        // difference and writes nothing. Zero or a negative value is ignored.
        if (timeout > 0 && cacheTimeoutStore.load() != timeout) {
            cacheTimeoutStore.save(timeout);
        }
    }

    public static void setAckInterval(long interval) {
        if (interval > 0 && ackIntervalStore.load() != interval) {
            ackIntervalStore.save(interval);
        }
    }

    public static long getCacheTimeout() {
        return cacheTimeoutStore.load();
    }

    public static long getAckInterval() {
        return ackIntervalStore.load();
    }

    public static void clearCacheTimeout() {
        // Both stores use the same file, so this also erases the ack interval, which then reads as
        // 5.
        cacheTimeoutStore.clear();
    }

    private static class CacheTimeoutStore {
        public static final String PREFS_NAME = "Qos_Msg_Timeout_Store";
        public static final String KEY = "cache_timeout";
        public final SharedPreferences prefs;
        public final String key;
        /**
         * An int default, widened to long by getLong on load.
         */
        public final int defaultValue;

        public CacheTimeoutStore(@NonNull Context context, int defaultValue) {
            this.key = KEY;
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.defaultValue = defaultValue;
        }

        public void save(long value) {
            // apply is asynchronous, but load sees the value at once because the in-memory map is
            // updated first.
            prefs.edit().putLong(key, value).apply();
        }

        public long load() {
            return prefs.getLong(key, defaultValue);
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            prefs.edit().clear().commit();
        }
    }

    private static class AckIntervalStore {
        public static final String PREFS_NAME = "Qos_Msg_Timeout_Store";
        public static final String KEY = "qos_ack_interval";
        public final SharedPreferences prefs;
        public final String key;
        public final int defaultValue;

        public AckIntervalStore(@NonNull Context context, int defaultValue) {
            this.key = KEY;
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.defaultValue = defaultValue;
        }

        public void save(long value) {
            prefs.edit().putLong(key, value).apply();
        }

        public long load() {
            return prefs.getLong(key, defaultValue);
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            prefs.edit().clear().commit();
        }
    }
}
