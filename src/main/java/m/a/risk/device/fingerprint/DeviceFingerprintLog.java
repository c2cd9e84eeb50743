/*
 * Same helpers as RiskLog under the tag RiskDeviceFingerprintComponent: plain Logger2 wrappers,
 * plus throwOrLog, which throws when debug is true and warns otherwise.
 */
package m.a.risk.device.fingerprint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger2;

public class DeviceFingerprintLog {
    public static final String TAG = "RiskDeviceFingerprintComponent";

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
     * Debug mode throws a RuntimeException with t as cause when present; otherwise the warning
     * gets t's toString on a new line, or nothing extra when t is null.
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
