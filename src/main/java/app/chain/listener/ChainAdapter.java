/*
 * Adapts one login result into a per-listener action, so each SessionListener receives that
 * result's uid through ChainEventDispatcher.notifyListener.
 */
package app.chain.listener;

import app.push.comm.SessionListener;

import app.channel.login.event.LoginResultEvent;

import java.util.function.Consumer;

public final class ChainAdapter implements Consumer<SessionListener> {

    private final LoginResultEvent chain;

    public ChainAdapter(LoginResultEvent chain) {
        this.chain = chain;
    }

    @Override
    public void accept(SessionListener listener) {
        ChainEventDispatcher.notifyListener(chain, listener);
    }
}
