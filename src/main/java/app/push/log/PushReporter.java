/*
 * A static, non-instantiable reporter. init only writes a log line. Both push hooks pass through
 * report, which builds one "kind:channel:taskid" line, logs it at debug level and forwards it to
 * PushIssueReporter.
 */
package app.push.log;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.push.log2.PushIssueReporter;

/** Reports each push that arrives, shown as a notification or passed through, with its task id and channel. */
public final class PushReporter {

    private PushReporter() {
    }

    public static void init(@NonNull Context context) {
        PushLogger.info("PushReporter", "init");
    }

    public static void onNotification(@NonNull Context context, @NonNull JSONObject json, @NonNull String channelType) {
        report("notification", channelType, json);
    }

    /**
     * The parameters come in a different order from onNotification's: the channel type comes
     * before the JSON.
     */
    public static void onPassThrough(@NonNull Context context, @NonNull String channelType, @NonNull JSONObject json) {
        report("passthrough", channelType, json);
    }

    private static void report(@NonNull String kind, @NonNull String channelType, @NonNull JSONObject json) {
        // optString gives an empty task id instead of throwing when "taskid" is missing. For
        // example, kind "passthrough" with channel "c1" and taskid 42 gives "passthrough:c1:42".
        String result = kind + ":" + channelType + ":" + json.optString("taskid");
        PushLogger.debug("PushReporter", result);
        PushIssueReporter.reportResult(result);
    }
}
