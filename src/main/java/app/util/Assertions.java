package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main thread: account results reach their callbacks there.
 */
public class Assertions {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
