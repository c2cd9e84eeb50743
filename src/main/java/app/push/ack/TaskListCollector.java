/*
 * Consumer used for ACK responses. Each JSONObject goes to PushAckManager.collectTaskId with the
 * shared list, which gathers task ids and releases held messages.
 */
package app.push.ack;

import java.util.List;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class TaskListCollector implements Consumer {

    public TaskListCollector(PushAckManager manager, List taskList) {
        this.manager = manager;
        this.taskList = taskList;
    }

    @Override
    public final void accept(Object o) {
        manager.collectTaskId(taskList, (JSONObject) o);
    }

    private final PushAckManager manager;
    private final List taskList;
}
