/*
 * Parses a pass-through payload and drops it if it lacks a task id or repeats one already seen.
 * Otherwise it reports the payload and posts a PassThroughTask to the main thread, so listener
 * callbacks run there.
 */
package app.push.core.passthrough;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.push.log.PushReporter;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PassThroughHandler {

    public static final String TAG = "PassThroughHandler";

    // 已处理过的 taskid，用于去重
    public static final Set<String> receivedTaskIds = Collections.synchronizedSet(new HashSet<String>());


    /**
     * Bound to the main looper, so posted tasks run on the UI thread no matter which thread
     * received the message.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 处理透传消息
     *
     * @param context     上下文
     * @param channelType 推送渠道类型
     * @param msg         消息
     */
    public static void handlePassThrough(Context context, int channelType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.debug(TAG, String.format(Locale.US,
                "\u6536\u5230\u900f\u4f20\u6d88\u606f\uff1achannelType = %d, msg = %s", channelType, msg));
        try {
            JSONObject json = new JSONObject(msg);
            String taskid = json.optString("taskid");
            // optString returns an empty string for a missing key, so a payload with no taskid is
            // rejected here as well.
            if (TextUtils.isEmpty(taskid)) {
                Logger.error(TAG, "\u6536\u5230\u900f\u4f20\u6d88\u606f, task is empty");
                return;
            }

            // add returns false for an id already present. For example, a second message with
            // taskid "42" is dropped. Ids are never removed here, so each id is handled at most
            // once per process.
            if (!receivedTaskIds.add(taskid)) {
                Logger.error(TAG, "\u6536\u5230\u91cd\u590d\u7684\u900f\u4f20\u6d88\u606f~:" + taskid);
                return;
            }
            // Reporting runs on the calling thread, and only the listener dispatch is deferred to
            // the main thread.
            PushReporter.onPassThrough(context, channelTypeToString(channelType), json);
            mainHandler.post(new PassThroughTask(context, channelType, json));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "\u6536\u5230\u900f\u4f20\u6d88\u606f\u89e3\u6790\u5931\u8d25~ " + Log.getStackTraceString(e));
        }
    }


    /**
     * Decimal text of the channel type, for example 3 becomes "3".
     */
    public static String channelTypeToString(int channelType) {
        return String.valueOf(channelType);
    }
}
