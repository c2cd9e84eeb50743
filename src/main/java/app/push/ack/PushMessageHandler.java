package app.push.ack;

import compat.util.function.ValueConsumer;
import compat.util.function.ValueConsumers;

import org.json.JSONObject;

/**
 * Delivers each JSON object straight to push observers, with no ACK step.
 */
public final class PushMessageHandler implements ValueConsumer {

    public PushMessageHandler(PushAckManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        manager.notifyAckObservers((JSONObject) o);
    }

    @Override
    public ValueConsumer andThen(ValueConsumer next) {
        return ValueConsumers.andThen(this, next);
    }
    private final PushAckManager manager;
}
