package app.push.common;

import android.content.Context;

import b.b.L;

/**
 * Callback for one raw push message, with its task id and the channel type it came on.
 */
public interface PushReceiver {

    void onReceive(@L Context context, long taskid, int channelType, @L String msg);

}
