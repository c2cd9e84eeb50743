// Stand-in for Bugly's crash report (the copy bundled with the WeBank SDK, not served): a crash-reporting service, not
// rebuilt; a caught exception that the app posts goes to the log.
package com.tencent.bugly.webank.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
