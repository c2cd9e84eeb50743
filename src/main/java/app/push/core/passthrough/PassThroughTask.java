/*
 * Runnable that hands one parsed pass-through message to every listener returned by LuBanComm's
 * instance. It calls onMessageReceived with the stored context and channel type.
 */
package app.push.core.passthrough;

import android.content.Context;

import java.util.List;

import app.push.comm.LuBanComm;
import app.push.core.PushListener;

import org.json.JSONObject;

public class PassThroughTask implements Runnable {
    public final Context context;
    public final int channelType;
    public final JSONObject msg;

    public PassThroughTask(Context context, int channelType, JSONObject msg) {
        this.context = context;
        this.channelType = channelType;
        this.msg = msg;
    }

    @Override
    public void run() {
        // The list is read when the task runs, not when it is posted, so listeners added in
        // between also receive the message.
        final List<PushListener> listeners = LuBanComm.getInstance().getListeners();
        for (PushListener listener : listeners) {
            listener.onMessageReceived(context, channelType, msg);
        }
    }
}
