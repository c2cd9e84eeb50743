package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import connection.Connection2;

/**
 * Binds a helper to one connection; stop releases that binding.
 */
public interface ConnectionLifecycle {

    void start(@NonNull Connection2 connection);

    void stop();
}
