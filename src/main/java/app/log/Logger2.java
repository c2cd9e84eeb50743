package app.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's formatting logger: a message with arguments is formatted as by String.format, then
 * written to the Android log under the caller's tag; a Throwable as the last argument is logged
 * with its stack trace. Once {@link #init} names the file log's folder, each line also goes to that
 * day's file there (XYLog_yyyyMMdd.xlog, the file the crash reports attach). The names below are
 * the several names the callers use for each level.
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = "App";

    /** Where the log files are kept, once a file log is set up; null while only Logcat is written. */
    private static volatile LogRecord logRecord;
    /** The day's file of the file log while lines go to it, and that day (yyyyMMdd); under the class lock. */
    private static Writer file;
    private static String fileDay;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.US);

    private Logger2() {
    }

    /** A sink for everything logged, as the log library calls it. */
    public interface Callback {
        void print(int type, String level, Object... args);

        void log(int type, String level, Object... args);
    }

    /** A listener for debug and info lines. */
    public interface LogListener {
        void onDebug(int level, String tag, Object... args);

        void onInfo(int level, String tag, Object... args);
    }

    /** The file log's place. */
    public static final class LogRecord {
        public final String rootPath;

        public LogRecord(String rootPath) {
            this.rootPath = rootPath;
        }
    }

    public static LogRecord getLogRecord() {
        return logRecord;
    }

    /** Sets up the file log: from now on each line is also written to a file under rootPath, the log record's root. */
    public static synchronized void init(String rootPath) {
        closeFile();
        new File(rootPath).mkdirs();
        logRecord = new LogRecord(rootPath);
    }

    /** Writes out what the file log holds buffered, so that its files have every line logged so far. */
    public static synchronized void flush() {
        try {
            if (file != null) {
                file.flush();
            }
        } catch (IOException e) {
            closeFile();
        }
    }

    private static void closeFile() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException ignored) {
        }
        file = null;
    }

    private static synchronized void writeFile(int priority, String tag, String text) {
        LogRecord record = logRecord;
        if (record == null) {
            return;
        }
        String time = TIME.format(new Date());
        try {
            if (file == null || !time.startsWith(fileDay)) {
                closeFile();
                fileDay = time.substring(0, 8);
                file = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                        new File(record.rootPath, "XYLog_" + fileDay + ".xlog"), true), StandardCharsets.UTF_8));
            }
            file.write(time + ' ' + "VDIWE".charAt(priority - Log.VERBOSE) + '/' + tag + ": " + text + '\n');
        } catch (IOException e) {
            closeFile();
        }
    }

    static String format(Object msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static Throwable throwableOf(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static void write(int priority, String tag, Object msg, Object... args) {
        String text = format(msg, args);
        Throwable tr = throwableOf(args);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        tag = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        Log.println(priority, tag, text);
        writeFile(priority, tag, text);
    }

    public static void verbose(String tag, Object msg, Object... args) {
        write(Log.VERBOSE, tag, msg, args);
    }

    public static void v(String tag, Object msg, Object... args) {
        verbose(tag, msg, args);
    }

    public static void trace(String tag, Object msg, Object... args) {
        verbose(tag, msg, args);
    }

    public static void debug(String tag, Object msg, Object... args) {
        write(Log.DEBUG, tag, msg, args);
    }

    public static void d(String tag, Object msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logD(String tag, Object msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logDebug(Object msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    public static void info(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg, Object... args) {
        info(tag, msg, args);
    }

    public static void log(String tag, Object msg, Object... args) {
        info(tag, msg, args);
    }

    public static void log(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void print(String tag, Object msg, Object... args) {
        info(tag, msg, args);
    }

    public static void logWithTag(String tag, Object msg, Object... args) {
        info(tag, msg, args);
    }

    public static void c(String tag, Object msg, Object... args) {
        info(tag, msg, args);
    }

    public static void c(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void logInfo(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Object msg, Object... args) {
        write(Log.WARN, tag, msg, args);
    }

    public static void w(String tag, Object msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void w(Object msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warning(String tag, Object msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void logWarning(Object msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg, Object... args) {
        write(Log.ERROR, tag, msg, args);
    }

    public static void error(Object msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(Throwable throwable, Object msg) {
        error(DEFAULT_TAG, msg, throwable);
    }

    public static void e(String tag, Object msg, Object... args) {
        error(tag, msg, args);
    }

    public static void e(Object msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void errorMessage(String tag, Object msg, Object... args) {
        error(tag, msg, args);
    }

    public static void logError(String tag, Object msg, Object... args) {
        error(tag, msg, args);
    }

    public static void logError(Object msg) {
        error(DEFAULT_TAG, msg);
    }
}
