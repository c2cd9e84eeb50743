/*
 * Wraps a Netty connect future as a cancellable handle. A null future stands for a connect that
 * never started, so it reports not cancelled and cancel does nothing.
 */
package app.conn.tcp;

import androidx.annotation.Nullable;

import io.netty.channel.ChannelFuture;

import app.channel.Channel;

public class NettyConnectFuture implements Channel.Cancellable {

    public final ChannelFuture channelFuture;

    public NettyConnectFuture(@Nullable ChannelFuture channelFuture) {
        this.channelFuture = channelFuture;
    }

    @Override
    public boolean isCancelled() {
        return channelFuture != null && channelFuture.isCancelled();
    }

    @Override
    public void cancel() {
        if (channelFuture != null) {
            channelFuture.cancel(true);
        }
    }
}
