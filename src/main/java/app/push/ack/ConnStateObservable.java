/*
 * Makes Observable.setChanged public so PushAckManager can flag a change before notifying.
 */
package app.push.ack;

import java.util.Observable;

public class ConnStateObservable extends Observable {

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
