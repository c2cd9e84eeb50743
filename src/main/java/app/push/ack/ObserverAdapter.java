/*
 * Routes an Observer update to onPushMessage, casting the data to JSONObject and ignoring the
 * notifier.
 */
package app.push.ack;

import java.util.Observable;

import org.json.JSONObject;

public final class ObserverAdapter {

    public static void update(PushObserver observer, Observable notifier, Object data) {
        observer.onPushMessage((JSONObject) data);
    }
}
