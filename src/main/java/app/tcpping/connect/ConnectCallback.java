/*
 * Receives the outcome of one connect attempt from TcpPingConnector as connected, canceled or
 * failed, each with its elapsed cost.
 */
package app.tcpping.connect;

import androidx.annotation.NonNull;

import io.netty.channel.Channel;

public interface ConnectCallback {

    void onConnected(@NonNull Channel channel, @NonNull String host, int port, long cost);

    void onCanceled(@NonNull String host, int port, long cost);

    void onFailed(@NonNull Throwable cause, long cost);

}
