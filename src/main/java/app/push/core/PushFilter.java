/*
 * Filter hook whose accept returns true for every listener, context, channel and message.
 */
package app.push.core;

import android.content.Context;

import org.json.JSONObject;

public final class PushFilter {

    public static boolean accept(PushListener listener, Context context, int channelType, JSONObject msg) {
        return true;
    }

}
