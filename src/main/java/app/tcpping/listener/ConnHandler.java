/*
 * Bridges a Netty pipeline to the listener package: each inbound TcpPingMessage, lifecycle change,
 * exception and user event is passed along the pipeline and also fanned out to the matching
 * dispatcher. State listeners always hear an event before message or error listeners do.
 */
package app.tcpping.listener;

import androidx.annotation.NonNull;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ConnHandler extends SimpleChannelInboundHandler<TcpPingMessage> {

    public final ConnStateDispatcher stateDispatcher;
    public final MessageDispatcher messageDispatcher;
    public final ThrowableDispatcher throwableDispatcher;

    public ConnHandler(@NonNull ConnStateDispatcher stateDispatcher,
                       @NonNull MessageDispatcher messageDispatcher,
                       @NonNull ThrowableDispatcher throwableDispatcher) {
        this.stateDispatcher = stateDispatcher;
        this.messageDispatcher = messageDispatcher;
        this.throwableDispatcher = throwableDispatcher;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, TcpPingMessage msg) {
        this.stateDispatcher.onChannelRead(msg);
        this.messageDispatcher.onMessage(msg);

        // Forwarding lets later handlers receive the message after the listeners have seen it.
        ctx.fireChannelRead(msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Each override calls super first, which forwards the event to the next handler, before
        // notifying listeners.
        super.channelActive(ctx);
        stateDispatcher.onChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        stateDispatcher.onChannelInactive();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Super forwards the error down the pipeline, and both dispatchers are notified
        // afterwards.
        super.exceptionCaught(ctx, cause);
        stateDispatcher.onExceptionCaught(cause);
        throwableDispatcher.onError(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        stateDispatcher.onUserEvent(evt);
    }
}
