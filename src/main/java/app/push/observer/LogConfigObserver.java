package app.push.observer;

import androidx.annotation.Nullable;

import java.util.List;

import app.log.Logger2;
import app.push.ack.PushAckStatusListener;
import app.push.comm.CommManager;
import codec.LogDelegate;

/**
 * The long connection's log, written to the app's log; debug lines only while the CommManager's
 * debug flag is on. Also logs what becomes of the pushes' acks.
 */
public class LogConfigObserver implements LogDelegate, PushAckStatusListener {

    public static final String TAG = "LuBanPushAck";

    public final CommManager manager;

    public LogConfigObserver(CommManager manager) {
        this.manager = manager;
    }

    @Override
    public void error(String tag, String msg, @Nullable Throwable tr) {
        Logger2.error(tag, tr == null ? msg : msg + ": " + tr);
    }

    @Override
    public void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        if (manager.isAckEnabled()) {
            Logger2.debug(tag, msg);
        }
    }

    @Override
    public void onAcked(long time, List<String> taskIds) {
        info(TAG, "acked: uid=" + time + ", tasks=" + taskIds);
    }

    @Override
    public void onAckFailed(long time, List<String> taskIds, int status, Throwable throwable) {
        error(TAG, "ack failed: uid=" + time + ", tasks=" + taskIds + ", status=" + status, throwable);
    }

    @Override
    public void onTasksReceived(long time, List<String> taskIds) {
        debug(TAG, "received: uid=" + time + ", tasks=" + taskIds);
    }
}
