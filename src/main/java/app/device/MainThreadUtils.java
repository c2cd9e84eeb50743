/*
 * Runs a Runnable on the main thread: inline when already there, otherwise posted to a lazily
 * created main-looper Handler.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    public static Handler mainHandler;

    /*
     * 在主线程时直接执行, 否则投递到主线程 Handler
     */
    public static void runOnMainThread(Runnable r) {
        // Locking on the class makes concurrent first callers create only one Handler.
        synchronized (MainThreadUtils.class) {
            if(mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        if(isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
