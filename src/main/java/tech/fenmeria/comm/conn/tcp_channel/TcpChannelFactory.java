/*
 * A tcp channel factory, marked as an AHChannelFactory service provider. The setters store
 * settings in public fields. createConnection copies them into a new Netty Bootstrap and
 * TcpChannel for the given address. Every instance shares one static event loop group with a
 * single thread, so all channels it builds are served by that thread. Changing a field after
 * createConnection does not reach channels already built.
 */
package tech.fenmeria.comm.conn.tcp_channel;

import androidx.annotation.NonNull;

import framework.service.loader.annotation.ServiceProvider;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import app.channel.codec.Codec;
import frame.decode.FrameDecoder;
import app.conn.tcp.TcpChannel;
import app.channel.BaseChannel;
import app.conn.common.address.NetAddress;

import tech.fenmeria.comm.conn.channel.factory.AHChannelFactory;

@ServiceProvider(AHChannelFactory.class)
public final class TcpChannelFactory<T> implements AHChannelFactory<T> {

    /**
     * Static and created when the class loads, with one thread for all channels from every
     * instance.
     */
    public static final NioEventLoopGroup workerGroup = new NioEventLoopGroup(1);
    public FrameDecoder handler;
    /**
     * Held with a wildcard type, although setCodec only ever stores a Codec<byte[], T>.
     */
    public Codec<byte[], ?> codec;

    public long readTimeout = 10_000;
    public long writeTimeout = 10_000;
    /**
     * Passed as CONNECT_TIMEOUT_MILLIS, so 15_000 means fifteen seconds.
     */
    public int connectTimeout = 15_000;

    @NonNull
    @Override
    public TcpChannelFactory<T> setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    @NonNull
    @Override
    public BaseChannel<T> createConnection(@NonNull NetAddress address) {
        Bootstrap bootstrap = new Bootstrap();
        // Keepalive probes idle connections. TCP_NODELAY sends small frames at once instead of
        // batching them.
        bootstrap.group(workerGroup)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout)
            .channel(NioSocketChannel.class);
        // No connect happens in this method; the bootstrap and address are handed to the channel.
        TcpChannel channel = new TcpChannel<>(bootstrap, address);
        // handler and codec are passed as they are, so they stay null if their setters were never
        // called.
        channel.setFrameDecoder(handler);
        channel.setReadTimeout(readTimeout);
        channel.setWriteTimeout(writeTimeout);
        channel.setCodec(codec);
        return channel;
    }

    @NonNull
    @Override
    public TcpChannelFactory<T> setCodec(@NonNull Codec<byte[], T> byteCodec) {
        this.codec = byteCodec;
        return this;
    }

    @NonNull
    @Override
    public TcpChannelFactory<T> setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @NonNull
    @Override
    public TcpChannelFactory<T> setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    @NonNull
    @Override
    public String getType() {
        return "tcp";
    }

    @NonNull
    @Override
    public TcpChannelFactory<T> setHandler(@NonNull FrameDecoder handler) {
        this.handler = handler;
        return this;
    }
}
