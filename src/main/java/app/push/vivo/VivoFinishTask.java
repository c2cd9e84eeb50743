/*
 * Runnable that first calls finish() on the vivo dispatcher, then passes that dispatcher, push
 * type 10 and the stored token to NotificationHandler.handleNotification.
 */
package app.push.vivo;

import app.push.core.notify.NotificationHandler;

import tech.fenmeria.comm.push.platform.vivo.VIVOPushDispatcher;

public class VivoFinishTask implements Runnable {
    public final VIVOPushDispatcher dispatcher;
    public final String token;

    public VivoFinishTask(VIVOPushDispatcher dispatcher, String token) {
        this.dispatcher = dispatcher;
        this.token = token;
    }

    @Override
    public void run() {
        dispatcher.finish();
        NotificationHandler.handleNotification(dispatcher, 10, token);
    }
}
