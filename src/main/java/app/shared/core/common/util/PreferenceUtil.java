package app.shared.core.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small values in the app's default preferences (missing from the first commit; written from its caller:
 * InputConflictView keeps the last soft-keyboard height under "column_name").
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
