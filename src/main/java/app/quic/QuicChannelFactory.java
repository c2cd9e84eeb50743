/*
 * Creates QuicChannel instances for a given address and hands each one the codec and frame decoder
 * stored by the setters. The class is declared as a service provider of InKeChannelFactory and
 * reports the type "quic", matching QuicChannel.PROTOCOL. Setters return the factory itself so
 * calls can be chained.
 */
package app.quic;

import androidx.annotation.NonNull;

import framework.service.loader.annotation.ServiceProvider;

import app.channel.BaseChannel;
import app.channel.Channel;
import app.channel.codec.Codec;
import app.conn.common.address.NetAddress;
import frame.decode.FrameDecoder;

import tech.fenmeria.comm.conn.channel.factory.InKeChannelFactory;

@ServiceProvider(InKeChannelFactory.class)
public class QuicChannelFactory<T> implements InKeChannelFactory<T> {
    public FrameDecoder listener;
    public Codec<byte[], ?> encoder;

    @NonNull
    @Override
    public Channel<T> create(@NonNull NetAddress address) {
        // A channel created before setEncoder or setListener is called gets null for that value.
        BaseChannel channel = new QuicChannel<>(address);
        channel.setCodec(encoder);
        channel.setFrameDecoder(listener);
        return channel;
    }

    @NonNull
    @Override
    public InKeChannelFactory<T> setListener(@NonNull FrameDecoder listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public InKeChannelFactory<T> setEncoder(@NonNull Codec<byte[], T> encoder) {
        this.encoder = encoder;
        return this;
    }

    @NonNull
    @Override
    public String getChannelType() {
        return "quic";
    }

    /**
     * The send, connect and connect-cancel timeouts are accepted but not stored.
     */
    @NonNull
    @Override
    public InKeChannelFactory<T> setSendTimeout(int sendTimeoutInSeconds) {
        return this;
    }

    @NonNull
    @Override
    public InKeChannelFactory<T> setConnectTimeout(long connectTimeoutInMills) {
        return this;
    }

    @NonNull
    @Override
    public InKeChannelFactory<T> setConnectCancelTimeout(long connectCancelTimeoutInMills) {
        return this;
    }
}
