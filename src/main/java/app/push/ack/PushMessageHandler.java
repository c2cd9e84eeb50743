/*
 * Consumer that hands each JSONObject it receives straight to the manager's observers, with no ACK
 * handling.
 */
package app.push.ack;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class PushMessageHandler implements Consumer {

    public PushMessageHandler(PushAckManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        manager.notifyAckObservers((JSONObject) o);
    }

    private final PushAckManager manager;
}
