/*
 * First link of the connect chain. Once the TCP connection is up, it stores the Netty channel on
 * TcpPingChannel and starts the Handshake phase with a LoginPhaseAdapter. A connect failure and a
 * cancellation both end the chain with code 2002.
 */
package app.tcpping.conn.channel;

import androidx.annotation.NonNull;

import io.netty.channel.Channel;


import tech.fenmeria.tcpping.conn.phase.connect.exp.ConnectFailedException;

public class ConnectStepListener implements app.tcpping.connect.ConnectCallback{
    public final TcpPingChannel tcpPingChannel;
    public final long startTime;
    public final ConnectCallback callback;

    public ConnectStepListener(TcpPingChannel tcpPingChannel, long startTime, ConnectCallback callback){
        this.tcpPingChannel=tcpPingChannel;
        this.startTime=startTime;
        this.callback=callback;
    }

    @Override
    public void onConnected(@NonNull Channel channel,@NonNull String host, int port, long cost){
        TcpPingChannel.setChannel(this.tcpPingChannel,channel);
        // startTime holds the session value that TcpPingChannel.connect passed in, and it is
        // forwarded here as the handshake's session.
        TcpPingChannel.startLoginPhase(this.tcpPingChannel,this.startTime,new LoginPhaseAdapter(this));
    }

    @Override
    public void onFailed(@NonNull Throwable cause, long cost){
        this.callback.onFailure(2002,cause,cost);
    }

    @Override
    public void onCanceled(@NonNull String host, int port, long cost){
        this.callback.onFailure(2002,new ConnectFailedException("Connect cancel"),cost);
    }
}
