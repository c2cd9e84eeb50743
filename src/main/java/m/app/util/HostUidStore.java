/*
 * Persists one long value under a fixed key in app-private SharedPreferences. The preferences are
 * obtained once, when the class loads, from the global app context. Reads return -1 when nothing
 * is stored or after the value is cleared.
 */
package m.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import d.app.core.base.utils.AppContext;

public class HostUidStore {

    public static final String KEY_HOST_UID = "host_uid";
    public static SharedPreferences preferences = AppContext.getInstance()
            .getContext().getSharedPreferences("", Context.MODE_PRIVATE);

    public static void saveHostUid(long hostUid) {
        preferences.edit().putLong(KEY_HOST_UID, hostUid).apply();
    }

    public static long getHostUid() {
        return preferences.getLong(KEY_HOST_UID, -1);
    }

    public static void clearHostUid() {
        preferences.edit().remove(KEY_HOST_UID).apply();
    }
}
