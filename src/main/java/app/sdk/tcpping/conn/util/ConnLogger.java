/*
 * Defines a log sink with debug, info and error levels, each with a form that takes a caller's tag
 * and a form that does not. Error also takes a throwable, alone or with a message. DEFAULT
 * forwards each call to android.util.Log at the matching priority.
 */
package app.sdk.tcpping.conn.util;

import androidx.annotation.Nullable;

import android.util.Log;

/** Where a TCP ping connection writes its log; DEFAULT writes to logcat. */
public interface ConnLogger {
    ConnLogger DEFAULT = new ConnLogger() {
        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void error(String tag, @Nullable Throwable exp) {
            // With only a throwable, its string form becomes the message, so a null throwable logs
            // the text "null" with no stack trace.
            Log.e(tag, String.valueOf(exp), exp);
        }

        @Override
        public void error(String tag, String msg, @Nullable Throwable exp) {
            Log.e(tag, msg, exp);
        }

        @Override
        public void debug(String msg) {
            // All the untagged forms log under the fixed tag "TcpPing".
            Log.d("TcpPing", msg);
        }

        @Override
        public void error(String msg) {
            Log.e("TcpPing", msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void info(String msg) {
            Log.i("TcpPing", msg);
        }
    };

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, @Nullable Throwable exp);

    void error(String tag, String msg, @Nullable Throwable exp);

    void debug(String msg);

    void error(String msg);

    void info(String tag, String msg);

    void info(String msg);
}
