/*
 * Immutable pair of a handshake type string and the exception that ended it. toString renders both
 * for logs.
 */
package conn.handshake.event;

import androidx.annotation.NonNull;

public class HandshakeErrorEvent {

    public final String type;
    public final Exception exception;

    public HandshakeErrorEvent(@NonNull String type, @NonNull Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    @NonNull
    @Override
    public String toString() {
        return "HandshakeErrorEvent{" +
                "type='" + type + '\'' +
                ", exp=" + exception +
                '}';
    }
}
