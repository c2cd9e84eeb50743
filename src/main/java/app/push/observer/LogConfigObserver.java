package app.push.observer;

import java.util.List;

import app.log.Logger2;
import app.push.ack.PushAckStatusListener;
import app.push.comm.CommManager;

/**
 * Logs what becomes of the pushes' acks; the lines of received tasks only while the CommManager's debug flag is on.
 */
public class LogConfigObserver implements PushAckStatusListener {

    public static final String TAG = "LuBanPushAck";

    public final CommManager manager;

    public LogConfigObserver(CommManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAcked(long time, List<String> taskIds) {
        Logger2.info(TAG, "acked: uid=" + time + ", tasks=" + taskIds);
    }

    /** status 0: the ack went out; 1: sending it failed. */
    @Override
    public void onAckFailed(long time, List<String> taskIds, int status, Throwable throwable) {
        if (status == 0) {
            Logger2.info(TAG, "ack sent: uid=" + time + ", tasks=" + taskIds);
        } else {
            Logger2.error(TAG, "ack not sent: uid=" + time + ", tasks=" + taskIds + ": " + throwable);
        }
    }

    @Override
    public void onTasksReceived(long time, List<String> taskIds) {
        if (manager.isAckEnabled()) {
            Logger2.debug(TAG, "received: uid=" + time + ", tasks=" + taskIds);
        }
    }
}
