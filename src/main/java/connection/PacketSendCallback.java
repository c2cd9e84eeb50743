/*
 * Adapts a channel SendCallback to a connection's ConnCallback: success reaches
 * CallbackHelper.onSuccess with no payload, and a failure keeps its code while its message is
 * wrapped in an InkeConnException for CallbackHelper.onError.
 */
package connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.send.SendCallback;
import tech.fenmeria.comm.conn.core.InkeConnException;

/** Hands the outcome of writing a Connection send to its ConnCallback. */
public class PacketSendCallback implements SendCallback {

    public final Connection connection;
    /**
     * May be null; in both outcomes it goes to CallbackHelper unchanged.
     */
    @Nullable
    public final ConnCallback callback;

    public PacketSendCallback(@NonNull Connection connection, @Nullable ConnCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        CallbackHelper.onSuccess(callback, null);
    }

    @Override
    public void onFailure(int code, @NonNull String message) {
        CallbackHelper.onError(callback, code, new InkeConnException(message), null);
    }
}
