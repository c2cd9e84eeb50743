// Stand-in for the one-click phone login SDK's settings store (the carrier sign-in service's inside, not served): one
// SharedPreferences file.
package app.auth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All helpers share one private preferences file, and writes use apply(), which saves to disk
 * asynchronously.
 */
public final class PrefsUtil {
    static final String FILE = "one_click_login_sdk";

    private PrefsUtil() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }
}
