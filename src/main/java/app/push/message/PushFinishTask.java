/*
 * A Runnable that passes its dispatcher, the code 6 and its message to NotificationHandler and
 * only afterwards calls finish, the opposite order to the HuaWei and Mi finish tasks.
 */
package app.push.message;

import tech.fenmeria.comm.push.platform.ah.PushDispatcher;

import app.push.core.notify.NotificationHandler;

public class PushFinishTask implements Runnable {

    public final PushDispatcher dispatcher;
    public final String message;

    public PushFinishTask(PushDispatcher dispatcher, String message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    public void run() {
        NotificationHandler.handleNotification(dispatcher, 6, message);
        dispatcher.finish();
    }
}
