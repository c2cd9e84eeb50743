/*
 * Decides whether the current thread is the main thread by comparing thread names rather than
 * thread identity.
 */
package app.push.util;

import android.os.Looper;
import android.text.TextUtils;

public final class ThreadUtils {

    public static boolean isMainThread() {
        return TextUtils.equals(Looper.getMainLooper().getThread().getName(), Thread.currentThread().getName());
    }
}
