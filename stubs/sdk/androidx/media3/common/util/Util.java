// Stand-in for Media3's Util (androidx.media3:media3-common is not served here): only getUserAgent, which the app's
// video cache builds its user agent with.
package androidx.media3.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private Util() {
    }

    /** "app/version (Linux;Android release) AndroidXMedia3/1.1.1" */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.1.1";
    }
}
