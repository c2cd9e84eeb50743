/*
 * Receives the result of sending a push ACK packet for a list of task ids and passes it to the
 * owning PushAckManager's status listener. On failure it also drops those ids from the manager's
 * pending map. On success it only reports.
 */
package app.push.ack;

import app.log.Logger2;
import connection.ConnCallback;

import java.util.List;

import org.json.JSONObject;

import androidx.annotation.Nullable;

public class AckSendCallback implements ConnCallback {

    public AckSendCallback(PushAckManager owner, List taskIds) {
        this.owner = owner;
        this.taskIds = taskIds;
    }

    /**
     * Once the ids are dropped, a later ACK response for them finds no held message, so nothing is
     * delivered to observers.
     */
    @Override
    public void onError(int code, @Nullable Throwable error, JSONObject extras) {
        Logger2.error("PushConnStateObserver", "\u63A8\u9001ACK\u6D88\u606F\u53D1\u9001\u5931\u8D25\uFF0Ccode: " + code, error);
        for (String taskId : (List<String>) taskIds) {
            PushAckManager.getPendingAcks(owner).remove(taskId);
        }

        PushAckStatusListener listener = PushAckManager.getAckListener(owner);
        if (listener != null) {
            // Status 1 marks the failed send; the listener is read once, so the check and the call
            // see the same instance.
            listener.onAckFailed(PushAckManager.getConnection(owner).getSession().value, taskIds, 1, error);
        }

    }

    /**
     * Success is reported through onAckFailed with status 0. The pending entries stay until the
     * ACK response packet arrives.
     */
    @Override
    public void onSuccess(JSONObject data) {
        Logger2.info("PushConnStateObserver", "\u63A8\u9001ACK\u6D88\u606F\u53D1\u9001\u5B8C\u6210");
        PushAckStatusListener listener = PushAckManager.getAckListener(owner);
        if (listener != null) {
            listener.onAckFailed(PushAckManager.getConnection(owner).getSession().value, taskIds, 0, null);
        }

    }
    public final PushAckManager owner;
    public final List taskIds;
}
