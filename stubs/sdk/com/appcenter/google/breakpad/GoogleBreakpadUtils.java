// Stand-in for the Google Breakpad bridge of the crash reporter (native, not served): with no native code on this
// host no minidump is ever written; it keeps the folder the dumps would go to.
package com.appcenter.google.breakpad;

import android.app.Application;

public class GoogleBreakpadUtils {
    private static volatile String dumpPath;

    /** Runs the app's setup once the native side is loaded (here at once). */
    public static void a(Application application, Runnable onLoaded) {
        onLoaded.run();
    }

    public static void setupNativeCrashesListener(String path) {
        dumpPath = path;
    }
}
