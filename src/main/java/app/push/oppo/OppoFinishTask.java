/*
 * Runnable that first calls finish() on the OPPO dispatcher, then hands that dispatcher, push type
 * 9 and the stored token to NotificationHandler.handleNotification.
 */
package app.push.oppo;

import app.push.core.notify.NotificationHandler;

import tech.fenmeria.comm.push.platform.oppo.OppoPushDispatcher0;

public class OppoFinishTask implements Runnable {
    public final OppoPushDispatcher0 dispatcher;
    public final String token;

    public OppoFinishTask(OppoPushDispatcher0 dispatcher, String token) {
        this.dispatcher = dispatcher;
        this.token = token;
    }

    @Override
    public void run() {
        dispatcher.finish();
        NotificationHandler.handleNotification(dispatcher, 9, token);
    }
}
