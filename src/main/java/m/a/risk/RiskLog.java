/*
 * Logging helpers for the SDK that write through Logger2 under the fixed tag IKRisk, plus a switch
 * between throwing and warning.
 */
package m.a.risk;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RiskLog {
    public static final String TAG = "IKRisk";

    public static void debug(@NonNull String msg) {
        Logger2.debug(TAG, msg);
    }

    public static void warn(@NonNull String msg) {
        Logger2.warn(TAG, msg);
    }

    public static void error(@NonNull String msg) {
        Logger2.error(TAG, msg);
    }

    public static void info(@NonNull String msg) {
        Logger2.info(TAG, msg);
    }

    /**
     * With debug true this throws a RuntimeException carrying msg and, when given, t as its cause;
     * otherwise it only warns, so msg "bad" with an IOException logs "bad", a newline, then the
     * exception's toString.
     */
    public static void throwOrLog(@NonNull String msg, boolean debug, @Nullable Throwable t) {
        if (debug) {
            if (t == null) {
                throw new RuntimeException(msg);
            }
            throw new RuntimeException(msg, t);
        } else {
            Logger2.warn(TAG, msg + (t == null ? "" : "\n" + t.toString()));
        }
    }

    public static void throwOrLog(@NonNull String msg, boolean debug) {
        throwOrLog(msg, debug, null);
    }
}
