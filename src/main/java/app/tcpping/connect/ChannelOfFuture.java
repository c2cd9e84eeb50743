package app.tcpping.connect;

import io.netty.channel.ChannelFuture;

import o.a.a.w;
import o.a.a.x;

/**
 * Stateless shared function that maps a ChannelFuture to its channel.
 */
public final class ChannelOfFuture implements x {

    public static final ChannelOfFuture INSTANCE = new ChannelOfFuture();

    private ChannelOfFuture() {
    }

    @Override
    public x a(x before) {
        return w.a(this, before);
    }

    @Override
    public x b(x after) {
        return w.b(this, after);
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        // The cast is unchecked, so any input that is not a ChannelFuture throws
        // ClassCastException.
        return ((ChannelFuture) object).channel();
    }
}
