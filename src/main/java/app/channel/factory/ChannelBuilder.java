package app.channel.factory;

import androidx.annotation.NonNull;

import app.config5.ClientConfig;
import app.conn.channel.ConnChannel;
import sdk.base.comm.conn.client.channel.codec.decoder.BodyDecoder;
import sdk.base.comm.conn.client.channel.codec.decoder.HeadDecoder;
import sdk.base.comm.conn.client.channel.codec.decoder.TrailerDecoder;
import sdk.base.comm.conn.client.channel.codec.encoder.BodyEncoder;
import sdk.base.comm.conn.client.channel.codec.encoder.TrailerEncoder;
import sdk.base.comm.conn.client.channel.handler.options.ChannelOptions;
import sdk.base.comm.conn.client.channel.handler.pipeline.message.MessageHandler;
import sdk.base.comm.conn.client.channel.handler.pipeline.notice.NoticeHandler;
import sdk.base.comm.conn.client.channel.handler.pipeline.result.ResultHandler;
import sdk.base.comm.conn.common.address.NetAddress;
import frame.decode.LengthFieldFrameDecoder;
import frame.decode.Packet;
import sdk.base.comm.conn.common.heartbeat.ChannelHeartbeat;
import model.UInt64;
import sdk.base.comm.conn.transport.Connection;
import sdk.base.comm.conn.transport.codec.PipelineBuilder;
import sdk.base.comm.conn.transport.handler.pipeline.EventPipelineBuilder;

import o.a.a.D;

import tech.fenmeria.comm.conn.channel.factory.AHChannelFactory;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * All of the channelAPI(connections) is built here.
 */
public class ChannelBuilder {

    public final AHChannelFactory<Packet> factory;

    public ChannelBuilder(@NonNull AHChannelFactory<Packet> factory) {
        this.factory = factory;
    }

    @NonNull
    public String getType() {
        return factory.getType();
    }

    /**
     * Builds one ConnChannel for the given address. The connection is created first, then the
     * codec and event pipelines are attached to the shell before it is returned.
     */
    @NonNull
    public ConnChannel build(@NonNull ClientConfig config,
                             @NonNull NetAddress address,
                             @NonNull UInt64 uid,
                             @NonNull UInt16 id,
                             @NonNull ChannelOptions.SessionStore sessionStore) {
        // create the channelAPI(connection) that wrapped by channelAPI shell
        Connection<Packet> chan = configure(factory, config).a(address);

        // create channelAPI
        ConnChannel shell = new ConnChannel(chan, id, uid, config.state, sessionStore);

        // assemble connection in here

        // 1. add encoder and decoder for packet
        shell.setCodecPipeline(createCodecPipeline(shell::getListener));

        // 2. add event handler for connection event and message
        shell.setEventPipeline(createEventPipeline(shell));
        return shell;
    }

    @NonNull
    private AHChannelFactory<Packet> configure(@NonNull AHChannelFactory<Packet> base,
                                               @NonNull ClientConfig config) {
        return base.a(new LengthFieldFrameDecoder())
                .a(config.connectTimeout)
                        .b(config.writeTimeoutMs)
                        .a(config.readTimeoutMs)
                ;
    }

    @NonNull
    private PipelineBuilder<byte[], Packet> createCodecPipeline(@NonNull D<ChannelHeartbeat> heartbeat) {
        // Decoders are added as head, body, trailer, and encoders as body, trailer. The body
        // decoder and encoder share the same heartbeat supplier.
        return new PipelineBuilder<byte[], Packet>()
                .addDecoder(new HeadDecoder())
                .addDecoder(new BodyDecoder(heartbeat))
                .addDecoder(new TrailerDecoder())
                .addEncoder(new BodyEncoder(heartbeat))
                .addEncoder(new TrailerEncoder());
    }

    @NonNull
    private EventPipelineBuilder<Packet> createEventPipeline(@NonNull ConnChannel shell) {
        // MessageHandler handles inbound traffic for the shell. ResultHandler reads the start time
        // through shell::getStartTime when it needs it.
        return new EventPipelineBuilder<Packet>()
                .addInbound(new MessageHandler(shell))
                .addOutbound(new NoticeHandler())
                .addOutbound( new ResultHandler(shell::getStartTime));
    }
}
