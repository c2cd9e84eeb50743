// Stand-in for the one-click phone login SDK's ROM lookup (the carrier sign-in service's inside, not served).
package app.auth.util;

import android.os.Build;

public final class RomUtil {
    private RomUtil() {
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
