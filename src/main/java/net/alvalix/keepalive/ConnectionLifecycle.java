package net.alvalix.keepalive;

import b.b.L;

import connection.Connection2;

/**
 * Binds a helper to one connection; stop releases that binding.
 */
public interface ConnectionLifecycle {

    void attach(@L Connection2 connection);

    void stop();
}
