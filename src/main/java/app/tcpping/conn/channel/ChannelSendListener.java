/*
 * Netty listener attached to one outbound frame's write future. On completion it hands the future,
 * with the frame, its callback and the time the write started, to TcpPingChannel.onWriteComplete,
 * which measures the cost and picks success or failure.
 */
package app.tcpping.conn.channel;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.tcpping.message.MsgCallback;

public final class ChannelSendListener implements ChannelFutureListener{

    private final TcpPingChannel channelHandler;
    private final TcpPingMessage request;
    private final MsgCallback callback;
    private final long startTime;

    public ChannelSendListener(TcpPingChannel channelHandler, long startTime, TcpPingMessage request, MsgCallback callback){
        this.channelHandler=channelHandler;
        this.startTime=startTime;
        this.request=request;
        this.callback=callback;
    }

    @Override
    public final void operationComplete(ChannelFuture future)throws Exception{
        this.channelHandler.onWriteComplete(this.startTime,this.request,this.callback,future);
    }
}
