/*
 * Singleton raw Predicate that casts its argument to a Netty Channel and passes it only while
 * active; other types throw ClassCastException.
 */
package app.tcpping.connect;

import io.netty.channel.Channel;

import java.util.function.Predicate;

public final class ChannelActivePredicate implements Predicate {

    public static final ChannelActivePredicate INSTANCE = new ChannelActivePredicate();

    private ChannelActivePredicate() {
    }

    @Override
    public final boolean test(java.lang.Object object) {
        return ((Channel) object).isActive();
    }
}
