package app.push.ack;

import java.util.List;

import compat.util.function.ValueConsumer;
import compat.util.function.ValueConsumers;

import org.json.JSONObject;

/**
 * Gathers acknowledged task ids from an ACK response and releases their held messages.
 */
public final class TaskListCollector implements ValueConsumer {

    public TaskListCollector(PushAckManager manager, List taskList) {
        this.manager = manager;
        this.taskList = taskList;
    }

    @Override
    public final void accept(Object o) {
        // Adds the task id to taskList and delivers any message held for it.
        manager.collectTaskId(taskList, (JSONObject) o);
    }

    @Override
    public ValueConsumer andThen(ValueConsumer next) {
        return ValueConsumers.andThen(this, next);
    }
    private final PushAckManager manager;
    private final List taskList;
}
