/*
 * A Runnable that first calls finish on the stored Mi dispatcher, then hands that dispatcher, the
 * code 3 and the stored message to NotificationHandler.
 */
package app.push.mi;

import tech.fenmeria.comm.push.platform.mi.MiPushDispatcher;

import app.push.core.notify.NotificationHandler;

public class MiFinishTask implements Runnable {

    public final MiPushDispatcher dispatcher;
    public final String message;

    public MiFinishTask(MiPushDispatcher dispatcher, String message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    public void run() {
        dispatcher.finish();
        NotificationHandler.handleNotification(dispatcher, 3, message);
    }
}
