/*
 * Singleton raw Function that casts its argument to a Netty ChannelFuture and returns its channel;
 * other types throw ClassCastException.
 */
package app.tcpping.connect;

import io.netty.channel.ChannelFuture;

import java.util.function.Function;

public final class ChannelOfFuture implements Function {

    public static final ChannelOfFuture INSTANCE = new ChannelOfFuture();

    private ChannelOfFuture() {
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        return ((ChannelFuture) object).channel();
    }
}
