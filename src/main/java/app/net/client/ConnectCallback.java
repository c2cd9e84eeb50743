/*
 * Continuation for a connect that was deferred until configuration arrives. On success the config
 * is applied to the client before the manager starts. On error the manager starts anyway with the
 * same parameters, callback and subscriber map.
 */
package app.net.client;

import androidx.annotation.NonNull;

import app.connection.ConnConfig;
import model.UInt64;
import connection.ConnCallback;
import app.connect.config.ConnConfigCallback;

public class ConnectCallback implements ConnConfigCallback {
    public final UInt64 connParams;
    public final ConnCallback callback;
    public final ConnClient client;

    public ConnectCallback(ConnClient client, UInt64 connParams, ConnCallback callback) {
        this.client = client;
        this.connParams = connParams;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull ConnConfig config) {
        client.applyConfig(config);
        client.getManager().start(connParams, callback, client.getSubscribers());
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        // No config is applied on this path, so start uses the server options the client already
        // holds.
        client.getManager().start(connParams, callback, client.getSubscribers());
    }
}
