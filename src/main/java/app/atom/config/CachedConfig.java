/*
 * Loads five atom values from the private "atom_sp" preferences into a fresh object on each call;
 * nothing here writes them back.
 */
package app.atom.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The atom values kept in AtomManager's preferences ("atom_sp"); a value never stored reads as "".
 */
public class CachedConfig {
    public String ikToken;
    public String cachedDeviceToken;
    public String clientVersion;
    public String countryCode;
    public String locale;

    @NonNull
    public static CachedConfig load(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("atom_sp", Context.MODE_PRIVATE);
        CachedConfig config = new CachedConfig();
        config.ikToken = prefs.getString("ik_token", "");
        // The stored key is "device_token" while the field is cachedDeviceToken; the other keys
        // are "ik_token", "cv", "cc" and "lc".
        config.cachedDeviceToken = prefs.getString("device_token", "");
        config.clientVersion = prefs.getString("cv", "");
        config.countryCode = prefs.getString("cc", "");
        config.locale = prefs.getString("lc", "");
        return config;
    }
}
