/*
 * Defines a pluggable logging sink with error, info, warn and debug levels; DEFAULT is a
 * LogcatDelegate that forwards each level to the matching android.util.Log call under the given
 * tag.
 */
package codec;

import android.util.Log;

import androidx.annotation.Nullable;

public interface LogDelegate {

    LogDelegate DEFAULT = new LogcatDelegate();

    void error(String tag, String msg, @Nullable Throwable tr);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void debug(String tag, String msg);

    class LogcatDelegate implements LogDelegate {

        @Override
        public void error(String tag, String msg, Throwable tr) {
            // tr may be null, in which case only the tag and message are logged.
            Log.e(tag, msg, tr);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
