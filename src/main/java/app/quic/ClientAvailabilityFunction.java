package app.quic;

import compat.util.function.ValueFunction;
import compat.util.function.ValueFunctions;

import tech.fenmeria.qlink.QLinkClient;

/**
 * Stateless, so one shared instance serves every isActive call. The result is a boxed Boolean that
 * isActive checks with instanceof.
 */
public final class ClientAvailabilityFunction implements ValueFunction {

    private ClientAvailabilityFunction() {
    }

    @Override
    public final Object apply(Object client) {
        return QuicChannel.isClientAvailable((QLinkClient) client);
    }

    @Override
    public ValueFunction andThen(ValueFunction next) {
        return ValueFunctions.andThen(this, next);
    }

    @Override
    public ValueFunction compose(ValueFunction previous) {
        return ValueFunctions.compose(this, previous);
    }

    public static final ClientAvailabilityFunction INSTANCE = new ClientAvailabilityFunction();
}
