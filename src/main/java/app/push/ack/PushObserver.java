/*
 * Observer that also takes push messages as JSONObject through onPushMessage.
 */
package app.push.ack;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public interface PushObserver extends Observer {

    @Override
    void update(Observable notifier, Object data);

    void onPushMessage(JSONObject message);
}
