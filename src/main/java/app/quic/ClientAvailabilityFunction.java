/*
 * Stateless Function, used through the shared INSTANCE, that reports whether a QLink client is
 * available by delegating to QuicChannel.isClientAvailable.
 */
package app.quic;

import java.util.function.Function;

import tech.fenmeria.qlink.QLinkClient;

public final class ClientAvailabilityFunction implements Function {

    private ClientAvailabilityFunction() {
    }

    @Override
    public final Object apply(Object client) {
        return QuicChannel.isClientAvailable((QLinkClient) client);
    }



    public static final ClientAvailabilityFunction INSTANCE = new ClientAvailabilityFunction();
}
