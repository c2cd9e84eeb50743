/*
 * A Runnable that, when run, first calls finish on the stored HuaWei dispatcher and then hands
 * that dispatcher, the code 8 and the stored message to NotificationHandler.
 */
package app.push.huawei;

import tech.fenmeria.comm.push.platform.huawei.HuaWeiPushDispatcher;

import app.push.core.notify.NotificationHandler;

public class HuaWeiFinishTask implements Runnable {

    public final HuaWeiPushDispatcher dispatcher;
    public final String message;

    public HuaWeiFinishTask(HuaWeiPushDispatcher dispatcher, String message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    public void run() {
        dispatcher.finish();
        NotificationHandler.handleNotification(dispatcher, 8, message);
    }
}
