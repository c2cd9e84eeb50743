/*
 * Gives the running thread a formatted name for the length of one task. It restores the previous
 * name afterwards, even when execute throws.
 */
package concurrent.pool;

import java.util.Locale;

/**
 * Runnable with name.
 *
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        // The name is formatted once, at construction, with Locale.US so numbers such as 1000 are
        // not written with local digits or separators.
        this.threadName = format(format, args);
    }

    @Override
    public final void run() {
        String oldThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldThreadName);
        }
    }

    // Subclasses put the task body here; run calls it.
    public abstract void execute();

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
