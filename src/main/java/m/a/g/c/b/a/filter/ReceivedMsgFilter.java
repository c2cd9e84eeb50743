/*
 * Drops incoming packets whose msg-id has already been seen and passes the others through,
 * recording every id it sees through a UniqueHelper over the given recorder.
 */
package m.a.g.c.b.a.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m.a.g.c.b.a.unique.UniqueHelper;
import frame.decode.Packet;
import app.cache.recorder.LongRecorder;
import app.log.Logger2;

public class ReceivedMsgFilter {
    public static final String TAG = "ReceivedMsgFilter";
    public final UniqueHelper uniqueHelper;

    public ReceivedMsgFilter(@NonNull LongRecorder recorder) {
        uniqueHelper = new UniqueHelper(recorder);
    }

    /**
     * Synchronized so the check and the record of an id happen together for this filter. Returns
     * null for a duplicate, and a duplicate always has an id, so the Optional in the log line is
     * present.
     */
    @Nullable
    public synchronized Packet filter(@NonNull Packet message) {
        boolean duplicated = uniqueHelper.isDuplicate(message);
        if (duplicated) {
            Logger2.debug(TAG, "收到重复的消息 msg-id=" + UniqueHelper.getMsgId(message).get(), new Object[0]);
            return null;
        }
        return message;
    }
}
