/*
 * Consumer that passes each JSONObject it receives, together with a shared task id list, to
 * PushAckManager.handleNeedAck.
 */
package app.push.ack;

import java.util.List;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class NeedAckCollector implements Consumer {

    public NeedAckCollector(PushAckManager manager, List taskIds) {
        this.manager = manager;
        this.taskIds = taskIds;
    }

    @Override
    public final void accept(Object o) {
        // An item that is not a JSONObject fails here with ClassCastException.
        manager.handleNeedAck(taskIds, (JSONObject) o);
    }

    private final PushAckManager manager;
    private final List taskIds;
}
