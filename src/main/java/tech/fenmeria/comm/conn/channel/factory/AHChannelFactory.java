/*
 * A fluent builder contract for creating channels. Each setter stores one setting (codec, connect,
 * read or write timeout, frame decoder) and returns the factory so calls can chain. getType names
 * the transport, and createConnection builds a Channel for a NetAddress.
 */
package tech.fenmeria.comm.conn.channel.factory;

import androidx.annotation.NonNull;

import app.channel.Channel;
import app.channel.codec.Codec;
import app.conn.common.address.NetAddress;
import frame.decode.FrameDecoder;

/**
 * create channel
 */

public interface AHChannelFactory<T> {

    @NonNull
    AHChannelFactory<T> setCodec(@NonNull Codec<byte[], T> byteCodec);

    @NonNull
    AHChannelFactory<T> setConnectTimeout(int connectTimeout);

    @NonNull
    AHChannelFactory<T> setReadTimeout(long readTimeout);

    @NonNull
    AHChannelFactory<T> setWriteTimeout(long writeTimeout);

    /**
     * 连接的类型，例如 tcp
     */
    @NonNull
    String getType();

    @NonNull
    AHChannelFactory<T> setHandler(@NonNull FrameDecoder handler);

    /**
     * create connection
     */
    @NonNull
    Channel<T> createConnection(@NonNull NetAddress address);


}
