package app.chain.listener;

import app.push.comm.SessionListener;

import o.a.a.u;
import o.a.a.v;

/**
 * 通知监听器就绪
 */
public final class FlushAction implements v<SessionListener> {

    /**
     * Holds no state, so this single shared instance serves every onReady broadcast; the
     * constructor is private.
     */
    public static final FlushAction INSTANCE = new FlushAction();

    private FlushAction() {}

    @Override
    public v a(v other) {
        return u.a(this, other);
    }

    @Override
    public void accept(SessionListener listener) {
        listener.onReady();
    }
}
