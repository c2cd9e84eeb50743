/*
 * Contract for attaching a keeper to one connection and detaching it again.
 */
package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import connection.Connection;

public interface ConnectionLifecycle {

    void start(@NonNull Connection connection);

    void stop();
}
