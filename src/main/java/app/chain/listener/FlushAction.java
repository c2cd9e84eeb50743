/*
 * Stateless consumer, shared as a single INSTANCE, that calls onReady on each SessionListener it
 * is handed after a handshake succeeds.
 */
package app.chain.listener;

import app.push.comm.SessionListener;

import java.util.function.Consumer;

/**
 * 通知监听器就绪
 */
public final class FlushAction implements Consumer<SessionListener> {

    public static final FlushAction INSTANCE = new FlushAction();

    private FlushAction() {}

    @Override
    public void accept(SessionListener listener) {
        listener.onReady();
    }
}
