package app.tcpping.connect;

import io.netty.channel.Channel;

import o.a.a.B;
import o.a.a.C;

/**
 * Stateless shared predicate that is true only for a channel that is active at the moment of the
 * test.
 */
public final class ChannelActivePredicate implements C {

    public static final ChannelActivePredicate INSTANCE = new ChannelActivePredicate();

    private ChannelActivePredicate() {
    }

    @Override
    public C a(C before) {
        return B.b(this, before);
    }

    @Override
    public C b(C after) {
        return B.a(this, after);
    }

    @Override
    public C negate() {
        return B.a(this);
    }

    @Override
    public final boolean test(java.lang.Object object) {
        // Input must be a Channel; any other type throws ClassCastException.
        return ((Channel) object).isActive();
    }
}
