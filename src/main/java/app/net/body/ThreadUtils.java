/*
 * Runs a task on the Android main thread: directly when the caller is already there, otherwise by
 * posting it to a main-looper handler created lazily on first use.
 */
package app.net.body;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static Handler mainHandler;

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void runOnMainThread(Runnable r) {
        // lazily create the handler bound to the main looper
        synchronized (ThreadUtils.class) {
            // Checked under the class lock so that concurrent first callers create only one
            // handler.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        if (isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
