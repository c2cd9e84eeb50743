/*
 * Middle link of the connect chain: a successful Handshake starts the Login phase with a
 * ConnectPhaseAdapter. A Handshake failure goes straight to the original ConnectCallback with its
 * own code.
 */
package app.tcpping.conn.channel;

import androidx.annotation.NonNull;

import tcp.handshake.HandshakeListener;

public class LoginPhaseAdapter implements HandshakeListener{
    public final ConnectStepListener delegate;

    public LoginPhaseAdapter(ConnectStepListener delegate){
        this.delegate=delegate;
    }

    @Override
    public void onSuccess(long cost){
        TcpPingChannel.startRequestPhase(this.delegate.tcpPingChannel,new ConnectPhaseAdapter(this));
    }

    @Override
    public void onFailure(int code,@NonNull Throwable cause, long cost){
        this.delegate.callback.onFailure(code,cause,cost);
    }
}
