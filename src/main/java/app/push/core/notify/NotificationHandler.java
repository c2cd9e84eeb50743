/*
 * Parses a notification payload into JSON and reports it. It then offers the message to each
 * listener registered on PushFacade and passes the message's link to those that do not intercept
 * it.
 */
package app.push.core.notify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import app.push.core.PushFacade;
import app.push.core.PushListener;
import app.push.log.PushReporter;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler {
    public static final String TAG = "NotificationHandler";

    public static void handleNotification(Context context, int channelType, String msg) {
        // Null or empty payloads are dropped before any logging or parsing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.debug(TAG, String.format(Locale.US,
                "\u6536\u5230\u901a\u77e5\u6d88\u606f channelType = %d, msg = %s", channelType, msg));
        JSONObject json = parseJson(msg);
        // Unparseable payloads were already logged by parseJson, so they stop here without being
        // reported.
        if (json == null) {
            return;
        }

        PushReporter.onNotification(context, json, String.valueOf(channelType));

        List<PushListener> listeners = PushFacade.getInstance().getListeners();
        for (PushListener listener : listeners) {
            // Per the listener contract, true means not intercepted, and only then is the link
            // handed on. onMessageReceived is never called from this path.
            if (listener.interceptMessage(context, channelType, json)) {
                // optString yields an empty string when link is absent, so a missing key takes the
                // logging branch. The check is repeated for each listener.
                String link = json.optString("link");
                if (TextUtils.isEmpty(link)) {
                    Logger.error(TAG, "\u6536\u5230\u901a\u77e5\u7c7b\u578b\u6d88\u606f link is Empty");
                } else {
                    listener.onLinkReceived(context, channelType, link);
                }
            }
        }
    }

    /**
     * 将消息解析成 JSON
     *
     * @param message 消息
     * @return JSON
     */
    public static JSONObject parseJson(@NonNull String message) {
        // Returns null instead of throwing on malformed input, so callers must check the result.
        try {
            return new JSONObject(message);
        } catch (JSONException e) {
            Logger.error(TAG, "\u6536\u5230\u901a\u77e5\u6d88\u606f\u89e3\u6790\u5931\u8d25~ " + Log.getStackTraceString(e));
        }
        return null;
    }
}
