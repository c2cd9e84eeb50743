/*
 * Keeps an integer score per channel id in a private SharedPreferences file, reached through one
 * shared instance. The preferences are fetched from ConfigurationManager's context on first use
 * and cached in a field. Keys are the channel id prefixed with score_, and an absent key reads as
 * -1. Writes and clear use commit, so they finish before returning.
 */
package m.a.g.c.b.a.strategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.config5.ConfigurationManager;

/**
 * 按通道存储分数
 */
public class SendStrategyStore {
    public static final String PREF_NAME = "conn_send_strategy_store";
    public static final String SCORE_KEY_PREFIX = "score_";
    public static final int DEFAULT_SCORE = -1;
    public static final SendStrategyStore INSTANCE = new SendStrategyStore();

    public static @NonNull
    SendStrategyStore getInstance() {
        return INSTANCE;
    }

    public SharedPreferences preferences = null;

    private @NonNull
    SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        preferences = ConfigurationManager.getContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * 使用 {@link SendStrategyStore#DEFAULT_SCORE} 为默认失败值
     * @param key channelId
     * @return score
     */
    public int getScore(@NonNull String key) {
        return getPreferences().getInt(scoreKey(key),  DEFAULT_SCORE);
    }

    private String scoreKey(@NonNull String key) {
        return SCORE_KEY_PREFIX + key;
    }

    @SuppressLint("ApplySharedPref")
    public void putScore(@NonNull String key, int level) {
        getPreferences().edit().putInt(scoreKey(key), level).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void clear() {
        // Removes every key in this preferences file, not only score keys.
        getPreferences().edit().clear().commit();
    }
}
