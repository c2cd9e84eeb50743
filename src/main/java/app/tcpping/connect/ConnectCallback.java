package app.tcpping.connect;

import b.b.L;

import io.netty.channel.Channel;

/**
 * Gets one outcome per connect call. cost is 0 when host or port is rejected.
 */
public interface ConnectCallback {

    void onConnected(@L Channel channel, @L String host, int port, long cost);

    void onCanceled(@L String host, int port, long cost);

    void onFailed(@L Throwable cause, long cost);

}
