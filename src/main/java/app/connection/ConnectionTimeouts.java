/*
 * Keeps seven timeout and interval values in one SharedPreferences file, each with its own key and
 * default. Every read and write passes through a 1 to 100 range check: save drops out-of-range
 * values, and load replaces a stored out-of-range value with the default. updateAll applies a
 * batch, writing only positive values that differ from what load currently returns.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.config5.ConfigurationManager;
import java.util.function.Predicate;

public class ConnectionTimeouts {
    public static final Predicate<Integer> validator = IntegerRangePredicate.INSTANCE;

    /**
     * Built at class initialisation, so ConfigurationManager must already return a usable context
     * when this class is first touched; each constructor opens the preferences file.
     */
    public static final TimeoutSetting connectSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "connect", 10, validator);
    public static final TimeoutSetting handshakeSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "handshake", 10, validator);
    public static final TimeoutSetting loginSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "login", 10, validator);
    public static final TimeoutSetting heartbeatSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "heartbeat-interval", 10, validator);
    public static final TimeoutSetting subscribeSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "subscribe", 10, validator);
    public static final TimeoutSetting backupConnectSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "http_back_conn_timeout", 5, validator);
    /**
     * The default of 100 sits exactly on the validator's upper bound, so it still passes.
     */
    public static final TimeoutSetting backupReadSetting = new TimeoutSetting(ConfigurationManager.getContext(),
            "http_back_read_timeout", 100, validator);


    /**
     * 只保存大于0且与当前值不同的配置
     */
    public static void updateAll(int heartbeat, int connectTimeout, int handshakeTimeout, int loginTimeout,
                                 int subTimeoutSec, int backupConnTimeout, int backupReadTimeout) {
        // Example: heartbeat 150 passes the positive and differs test, but save rejects it as
        // above 100, so nothing changes. Zero or a negative value skips the setting.
        if (heartbeat > 0 && heartbeatSetting.load() != heartbeat) {
            heartbeatSetting.save(heartbeat);
        }

        if (connectTimeout > 0 && connectSetting.load() != connectTimeout) {
            connectSetting.save(connectTimeout);
        }

        if (handshakeTimeout > 0 && handshakeSetting.load() != handshakeTimeout) {
            handshakeSetting.save(handshakeTimeout);
        }

        if (loginTimeout > 0 && loginSetting.load() != loginTimeout) {
            loginSetting.save(loginTimeout);
        }

        if (subTimeoutSec > 0 && subscribeSetting.load() != subTimeoutSec) {
            subscribeSetting.save(subTimeoutSec);
        }

        if (backupConnTimeout > 0 && backupConnectSetting.load() != backupConnTimeout) {
            backupConnectSetting.save(backupConnTimeout);
        }

        if (backupReadTimeout > 0 && backupReadSetting.load() != backupReadTimeout) {
            backupReadSetting.save(backupReadTimeout);
        }
    }

    /**
     * All settings share one file, so this clears every stored timeout, not only connect; later
     * loads return the defaults.
     */
    public static void clearConnect() {
        connectSetting.clear();
    }

    public static boolean isValidTimeout(Integer value) {
        // Inclusive range: 1 and 100 pass, while 0 and 101 fail.
        return value > 0 && value <= 100;
    }

    public static class TimeoutSetting {
        public static final String PREFS_NAME = "Connection_Time";
        public final SharedPreferences prefs;
        public final String key;
        public final int defaultValue;
        public final Predicate<Integer> validator;

        public TimeoutSetting(Context context, String key, int defaultValue, Predicate<Integer> validator) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public void save(int value) {
            if (!validator.test(value)) {
                return;
            }
            // apply writes asynchronously, but a load in the same process sees the new value at
            // once.
            prefs.edit().putInt(key, value).apply();
        }

        public int load() {
            int value = prefs.getInt(key, defaultValue);
            // Guards against values stored out of range by returning the default instead.
            if (!validator.test(value)) {
                return defaultValue;
            }
            return value;
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            prefs.edit().clear().commit();
        }
    }
}
