/*
 * Last link of the connect chain: when the Login phase ends, it passes the result through
 * LoginPhaseAdapter and ConnectStepListener to the ConnectCallback given to
 * TcpPingChannel.connect.
 */
package app.tcpping.conn.channel;

import androidx.annotation.NonNull;

import tcp.login.LoginListener;

public class ConnectPhaseAdapter implements LoginListener{
    public final LoginPhaseAdapter delegate;

    public ConnectPhaseAdapter(LoginPhaseAdapter delegate){
        this.delegate=delegate;
    }

    @Override
    public void onSuccess(long cost){
        this.delegate.delegate.callback.onSuccess(cost);
    }

    @Override
    public void onFailure(int code,@NonNull Throwable cause, long cost){
        this.delegate.delegate.callback.onFailure(code,cause,cost);
    }
}
