package app.push.ack;

import java.util.List;

import compat.util.function.ValueConsumer;
import compat.util.function.ValueConsumers;

import org.json.JSONObject;

/**
 * Collects task ids that need an ACK from each JSON object it is handed, via
 * PushAckManager.handleNeedAck.
 */
public final class NeedAckCollector implements ValueConsumer {

    public NeedAckCollector(PushAckManager manager, List taskIds) {
        this.manager = manager;
        this.taskIds = taskIds;
    }

    @Override
    public final void accept(Object o) {
        // The cast fails if the dispatched value is not a JSONObject.
        manager.handleNeedAck(taskIds, (JSONObject) o);
    }

    @Override
    public ValueConsumer andThen(ValueConsumer next) {
        return ValueConsumers.andThen(this, next);
    }
    private final PushAckManager manager;
    private final List taskIds;
}
