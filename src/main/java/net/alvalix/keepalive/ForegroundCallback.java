/*
 * Runs the keeper's liveness check each time the app reports coming to the foreground; going to
 * the background triggers nothing.
 */
package net.alvalix.keepalive;

import app.lifecycle2.ForegroundListener;

public class ForegroundCallback implements ForegroundListener {

    public final ConnectionKeeper keeper;

    public ForegroundCallback(ConnectionKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void onForeground() {
        ConnectionKeeper.checkLiveness(this.keeper);
    }

    @Override
    public void onBackground() {

    }
}
