package app.push.ack;

import java.util.List;

public interface PushAckStatusListener {

    /**
     * Called with the ids the server confirmed in an ACK response.
     */
    public void onAcked(long time, List<String> taskIds);
    // status is 0 when the ACK was sent and 1 when sending it failed
    public void onAckFailed(long time, List<String> taskIds, int status, Throwable throwable);
    public void onTasksReceived(long time, List<String> taskIds);
}
