/*
 * Checks a contract condition and, when it fails, either throws an AssertionError or logs the
 * failure, depending on the debug flag read from the ServiceInfoManager singleton on every call.
 * Each check method evaluates its condition once, and builds the failure message only when the
 * condition is false. Messages come from a Supplier, or from String.format over a format string
 * and its arguments. The three tag constants label which kind of contract failed when it is
 * logged. Callers across the package use TAG as their own log tag, so their messages share one log
 * channel.
 */
package app.serviceinfo;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import app.log.Logger2;

public class ContractAssert {
    public static final String TAG = "ServiceInfo";
    public static final String PRE_CONDITION_TAG = "PRE-CONDITION ERROR";
    public static final String INVARIANT_TAG = "INVARIANT ERROR";
    public static final String POST_CONDITION_TAG = "POST-CONDITION ERROR";

    /**
     * debug app : 抛出异常
     * release app ：不抛出异常， 在log中记录下来，方便排查问题<br />
     *
     * @param condition 断言条件
     * @param msg       断言失败后的提示信息
     */
    public static void checkInvariant(@NonNull final Condition condition,
                                      @NonNull final Supplier<String> msg) {
        // The flag is read on each call rather than cached, so calling setDebugEnabled switches
        // every later check between throwing and logging straight away.
        if (isDebugMode()) {
            if (!condition.test()) {
                // AssertionError is an Error, not an Exception, so a caller's catch (Exception)
                // block lets it pass through.
                throw new AssertionError(msg.get());
            }
        } else {
            if (!condition.test()) {
                logFailure(INVARIANT_TAG, msg.get());
            }
        }
    }


    /**
     * 检查在方法入口的先决条件，用于约束参数或方法执行的基础状态（如已经调用了初始化方法）
     *
     * @param condition 先决条件
     */
    public static void checkPrecondition(@NonNull final Condition condition,
                                         @NonNull final Supplier<String> msg) {
        // Same shape as checkInvariant; only the tag passed to logFailure differs.
        if (isDebugMode()) {
            if (!condition.test()) {
                throw new AssertionError(msg.get());
            }
        } else {
            if (!condition.test()) {
                logFailure(PRE_CONDITION_TAG, msg.get());
            }
        }
    }

    /**
     * The plain-boolean variants evaluate the expression at the call site even when it passes.
     * They call String.format only on failure, so a bad format string shows up only when the check
     * fails.
     */
    public static void checkPreconditionFormat(final boolean statement, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!statement) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!statement) {
                logFailure(PRE_CONDITION_TAG, String.format(format, args));
            }
        }
    }

    /**
     * The polarity is the reverse of the check methods: this logs when the statement is true and
     * never throws, whatever the debug flag.
     */
    public static void warnIf(final boolean statement, final String format,
            final Object... args) {
        if (statement) {
            Logger2.i(TAG, "WARN: " + String.format(format, args));
        }
    }

    /**
     * The Condition variants defer the test to a lambda, which the check method calls exactly
     * once.
     */
    public static void checkPreconditionCondition(@NonNull final Condition condition, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                logFailure(PRE_CONDITION_TAG, String.format(format, args));
            }
        }
    }

    public static void checkPostconditionFormat(final boolean statement, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!statement) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!statement) {
                logFailure(POST_CONDITION_TAG, String.format(format, args));
            }
        }
    }

    public static void checkInvariantFormat(final boolean statement, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!statement) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!statement) {
                logFailure(INVARIANT_TAG, String.format(format, args));
            }
        }
    }

    /**
     * @param statement 后置条件
     */
    public static void checkPostcondition(final boolean statement,
            @NonNull final Supplier<String> msg) {
        if (isDebugMode()) {
            if (!statement) {
                throw new AssertionError(msg.get());
            }
        } else {
            if (!statement) {
                logFailure(POST_CONDITION_TAG, msg.get());
            }
        }
    }

    public static void checkInvariantCondition(@NonNull final Condition condition, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                logFailure(INVARIANT_TAG, String.format(format, args));
            }
        }
    }

    public static void checkPostconditionCondition(@NonNull final Condition condition, final String format,
            final Object... args) {
        if (isDebugMode()) {
            if (!condition.test()) {
                throw new AssertionError(String.format(format, args));
            }
        } else {
            if (!condition.test()) {
                logFailure(POST_CONDITION_TAG, String.format(format, args));
            }
        }
    }

    /**
     * Writes under the shared TAG through Logger2.c; the method is public so other classes can
     * report without going through a check.
     */
    public static void logFailure(@NonNull final String tag, @NonNull final String msg) {
        Logger2.c(TAG, String.format("", tag, msg));
    }

    public static void logMessage(@NonNull final String tag, @NonNull final String msg) {
        Logger2.c(TAG, String.format("", tag, msg));
    }

    /**
     * The manager's debugEnabled field starts false, so until setDebugEnabled(true) is called,
     * every failed check only logs.
     */
    public static boolean isDebugMode() {
        return ServiceInfoManager.getInstance().isDebugEnabled();
    }

    /**
     * Package-private single-method interface, so a lambda can be passed and evaluated inside the
     * check method.
     */
    interface Condition {

        boolean test();
    }

}
