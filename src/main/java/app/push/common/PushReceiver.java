/*
 * Callback that receives a raw push message string together with its task id and channel type.
 */
package app.push.common;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PushReceiver {

    void onReceive(@NonNull Context context, long taskid, int channelType, @NonNull String msg);

}
