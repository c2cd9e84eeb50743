/*
 * Builds the pipeline of each new TCP socket from the owning TcpChannel's current timeouts and
 * frame decoder, so setting changes apply only to sockets created afterwards.
 */
package app.conn.tcp;

import androidx.annotation.NonNull;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.util.concurrent.TimeUnit;

import app.conn.tcp.handler.decoder.FrameDecoder;
import app.conn.tcp.handler.inbound.NettyInboundHandler;

public class TcpChannelInitializer extends ChannelInitializer<SocketChannel> {

    public final TcpChannel tcpChannel;

    public TcpChannelInitializer(TcpChannel tcpChannel) {
        this.tcpChannel = tcpChannel;
    }

    @Override
    public void initChannel(@NonNull SocketChannel ch) {
        final ChannelPipeline pipeline = ch.pipeline();
        // Inbound bytes pass through the frame decoder, then the read timeout, then the inbound
        // handler; the write timeout covers outbound writes.
        long writeTimeout = TcpChannel.getWriteTimeout(tcpChannel);
        //写超时
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(writeTimeout, TimeUnit.MILLISECONDS));
        //拆包
        frame.decode.FrameDecoder decoder = TcpChannel.getCodec(tcpChannel);
        // Wraps the channel's frame.decode decoder in the Netty decoder that has the same simple
        // name; the package-qualified name tells the two apart.
        pipeline.addLast("inke-frame-decoder", new FrameDecoder(decoder));
        // Placed after the decoder, so only complete frames reach this handler as reads.
        long readTimeout = TcpChannel.getReadTimeout(tcpChannel);
        //读超时
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(readTimeout, TimeUnit.MILLISECONDS));
        //监听连接
        pipeline.addLast("inke-watch-conn-state", new NettyInboundHandler(tcpChannel));
    }
}
