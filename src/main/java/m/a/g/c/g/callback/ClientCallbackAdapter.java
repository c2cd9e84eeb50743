/*
 * Adapts the client library's event callback to a QuicChannel, forwarding each received message,
 * each remote close with its reason code, and each remote connect to one matching delegate call.
 */
package m.a.g.c.g.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.quic.QuicChannel;

import tech.fenmeria.qlink.QLinkClient;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClientCallbackAdapter<T> implements QLinkClient.EventCallback {
    public final QuicChannel<T> delegate;

    public ClientCallbackAdapter(@NonNull QuicChannel<T> delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onRecvMsg(byte[] data) {
        delegate.onFrameReceived(data);
    }

    @Override
    public void onRemoteClose(int reason) {
        delegate.onClose(reason);
    }

    @Override
    public void onRemoteConnect() {
        delegate.reportConnected();
    }
}
