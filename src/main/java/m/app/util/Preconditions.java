/*
 * Runtime contract checks that fail hard in debuggable builds and fall back to warnings otherwise.
 * Each check tests its condition and, when it is false, throws AssertionError if AppContext
 * reports the app as debuggable. Otherwise it logs a warning prefixed with the kind of check.
 * Overloads take either a boolean or a Condition tested at check time, and either a message
 * Supplier or a format string with arguments. The message is built only when the condition fails.
 * logWarning works differently: it logs at info level when its condition is true.
 */
package m.app.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import d.app.core.base.utils.AppContext;
import app.log.Logger;

public class Preconditions {

    public static final String TAG = "";
    public static Boolean debugEnabled;
    public static Context appContext;

    public Preconditions(Context ctx) {
        appContext = ctx;
    }

    /**
     * This is read on every check, so the mode follows the current debuggable flag instead of
     * being cached.
     */
    public static boolean isAssertEnabled() {
        return AppContext.getInstance().isDebuggable();
    }

    /**
     * Lets callers defer a possibly costly test to the check itself; each check calls test exactly
     * once.
     */
    interface Condition {
        boolean test();
    }

    public static void checkInvariant(@NonNull Condition condition, @NonNull Supplier<String> error) {
        if (isAssertEnabled()) {
            if (!condition.test()) {
                // In debuggable builds a failed check stops the caller with AssertionError, which
                // is an Error and so passes through catch (Exception) blocks.
                throw new AssertionError(error.get());
            }
        } else {
            if (!condition.test()) {
                // Outside debuggable builds execution continues after the warning, so callers must
                // cope with the violated condition.
                Logger.warn(TAG, "INVARIANT ERROR: " + error.get());
            }
        }
    }

    public static void checkPrecondition(@NonNull Condition condition, @NonNull Supplier<String> error) {
        if (isAssertEnabled()) {
            if (!condition.test()) {
                throw new AssertionError(error.get());
            }
        } else {
            if (!condition.test()) {
                Logger.warn(TAG, "PRE-CONDITION ERROR: " + error.get());
            }
        }
    }

    /**
     * Uses String.format rules, but the message is formatted only when the condition fails, so a
     * bad format string surfaces only on failure.
     */
    public static void checkPrecondition(boolean condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition) {
                Logger.warn(TAG, "PRE-CONDITION ERROR: " + String.format(format, args));
            }
        }
    }

    public static void logWarning(boolean condition, String format, Object... args) {
        // The sense here is reversed: the message is written when condition is true, at info level
        // with a "WARN:" prefix, in every build type.
        if (condition) {
            Logger.info(TAG, "WARN: " + String.format(format, args));
        }
    }

    public static void checkPrecondition(@NonNull Condition condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                Logger.warn(TAG, "PRE-CONDITION ERROR: " + String.format(format, args));
            }
        }
    }

    public static void checkPostcondition(boolean condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition) {
                Logger.warn(TAG, "POST-CONDITION ERROR: " + String.format(format, args));
            }
        }
    }

    public static void checkInvariant(boolean condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition) {
                Logger.warn(TAG, "INVARIANT ERROR: " + String.format(format, args));
            }
        }
    }

    public static void checkPostcondition(boolean condition, @NonNull Supplier<String> error) {
        if (isAssertEnabled()) {
            if (!condition) {
                throw new AssertionError(error.get());
            }
        } else {
            if (!condition) {
                Logger.warn(TAG, "POST-CONDITION ERROR: " + error.get());
            }
        }
    }

    public static void checkInvariant(@NonNull Condition condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                Logger.warn(TAG, "INVARIANT ERROR: " + String.format(format, args));
            }
        }
    }

    public static void checkPostcondition(@NonNull Condition condition, String format, Object... args) {
        if (isAssertEnabled()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                Logger.warn(TAG, "POST-CONDITION ERROR: " + String.format(format, args));
            }
        }
    }
}
