package tech.fenmeria.comm.conn.channel.factory;

import androidx.annotation.NonNull;

import app.channel.Channel;
import app.channel.codec.Codec;
import app.conn.common.address.NetAddress;
import frame.decode.FrameDecoder;

/**
 * A channel factory as the QUIC channel registers itself (app.quic.QuicChannelFactory, type "quic"): the setters
 * configure each channel that create() makes afterwards.
 */
public interface InKeChannelFactory<T> {
    @NonNull
    Channel<T> create(@NonNull NetAddress address);

    @NonNull
    InKeChannelFactory<T> setListener(@NonNull FrameDecoder listener);

    @NonNull
    InKeChannelFactory<T> setEncoder(@NonNull Codec<byte[], T> encoder);

    @NonNull
    String getChannelType();

    @NonNull
    InKeChannelFactory<T> setSendTimeout(int sendTimeoutInSeconds);

    @NonNull
    InKeChannelFactory<T> setConnectTimeout(long connectTimeoutInMills);

    @NonNull
    InKeChannelFactory<T> setConnectCancelTimeout(long connectCancelTimeoutInMills);
}
