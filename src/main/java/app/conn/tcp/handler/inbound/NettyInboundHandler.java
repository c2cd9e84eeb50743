/*
 * Last handler in the pipeline. It copies each decoded frame into a byte array for TcpChannel, and
 * when the socket goes active it attaches the socket and reports connect stats. When the socket
 * goes inactive it reports the disconnect, together with any exception caught earlier. User events
 * are passed along the pipeline and then dispatched to the channel.
 */
package app.conn.tcp.handler.inbound;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import app.conn.tcp.TcpChannel;
import app.conn.tcp.handler.ConnHandler;
import app.log.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NettyInboundHandler<T> extends SimpleChannelInboundHandler<ByteBuf> implements ConnHandler {

    public static final String TAG = "NettyInBoundHandler";

    public final TcpChannel<T> tcpChannel;
    /**
     * Holds the last exception seen; volatile because exceptionCaught writes it and
     * channelInactive reads it.
     */
    public volatile Throwable cause = null;

    public NettyInboundHandler(@NonNull TcpChannel<T> tcpChannel) {
        this.tcpChannel = tcpChannel;
    }

    /**
     * Netty执行完拆包操作后，会触发本回调。
     */
    @Override
    public void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
        // SimpleChannelInboundHandler releases the buffer after this method returns, so the bytes
        // are copied out first.
        byte[] data = new byte[msg.readableBytes()];
        msg.readBytes(data);
        tcpChannel.onBytesReceived(data);
    }


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        tcpChannel.attachChannel(ctx.channel());
        tcpChannel.reportStats();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Throwable e = this.cause;

        // Example: after an exception this sends a ConnectivityEvent with code 1000, then a
        // DisconnectEvent with code 1000 and the exception text; a plain close sends only a
        // DisconnectEvent with code 0 and "inactive".
        int code = e == null ? 0 : 1000;
        String message = e == null ? "inactive" : e.toString();

        if (e != null) {
            tcpChannel.reportException(1000, e);
        }
        tcpChannel.reportError(code, message);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger2.i(TAG, "netty exception: " + cause);
        this.cause = cause;
        // The cause is stored before it is passed on, so that channelInactive can still report it.
        super.exceptionCaught(ctx, cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt != null) {
            tcpChannel.dispatchObject(evt);
        }
    }
}
