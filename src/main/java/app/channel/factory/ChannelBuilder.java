/*
 * Turns a transport factory into a fully assembled ConnChannel. build first configures the wrapped
 * factory with a length-field frame decoder and the config's connect, write and read timeouts. It
 * then opens the underlying Channel to the address and wraps it in a ConnChannel shell. Finally it
 * attaches a codec pipeline and an event pipeline to that shell. Both pipelines take the shell or
 * method references to it, so the shell has to exist before either one is built.
 */
package app.channel.factory;

import androidx.annotation.NonNull;

import app.config5.ClientConfig;
import app.conn.channel.ConnChannel;
import app.channel.codec.BodyDecoder;
import app.channel.codec.BodyEncoder;
import app.channel.codec.HeadDecoder;
import app.channel.codec.TrailerDecoder;
import app.channel.codec.TrailerEncoder;
import app.channel.transform.MessageHandler;
import app.channel.transform.NoticeHandler;
import app.channel.transform.ResultHandler;
import app.conn.channel.MessageFactory;
import app.conn.common.address.NetAddress;
import frame.decode.LengthFieldFrameDecoder;
import frame.decode.Packet;
import app.channel.heartbeat.ChannelHeartbeat;
import model.UInt64;
import app.channel.Channel;
import app.channel.codec.PipelineBuilder;
import app.channel.transform.EventPipelineBuilder;

import java.util.function.Supplier;

import tech.fenmeria.comm.conn.channel.factory.AHChannelFactory;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * All of the channelAPI(connections) is built here.
 */
public class ChannelBuilder {

    /**
     * Transport factory that configure is applied to on every build call before a connection is
     * created from it.
     */
    public final AHChannelFactory<Packet> factory;

    public ChannelBuilder(@NonNull AHChannelFactory<Packet> factory) {
        this.factory = factory;
    }

    @NonNull
    public String getType() {
        return factory.getType();
    }

    /**
     * The steps have to run in this order: the shell is created before either pipeline because
     * both take references to it. shell::getListener is passed as a Supplier, so the codecs look
     * up the heartbeat when they call it, not at build time.
     */
    @NonNull
    public ConnChannel build(@NonNull ClientConfig config,
                             @NonNull NetAddress address,
                             @NonNull UInt64 uid,
                             @NonNull UInt16 id,
                             @NonNull MessageFactory.Host sessionStore) {
        // create the channelAPI(connection) that wrapped by channelAPI shell
        Channel<Packet> chan = configure(factory, config).createConnection(address);

        // create channelAPI
        ConnChannel shell = new ConnChannel(chan, id, uid, config.state, sessionStore);

        // assemble connection in here

        // 1. add encoder and decoder for packet
        shell.setCodec(createCodecPipeline(shell::getListener));

        // 2. add event handler for connection event and message
        shell.setTransformer(createEventPipeline(shell));
        return shell;
    }

    /**
     * The chain only works because each setter returns a factory to continue on. The read timeout
     * comes from readTimeoutMs, while connectTimeout and writeTimeout are passed as they are.
     */
    @NonNull
    private AHChannelFactory<Packet> configure(@NonNull AHChannelFactory<Packet> base,
                                               @NonNull ClientConfig config) {
        return base.setHandler(new LengthFieldFrameDecoder())
                .setConnectTimeout(config.connectTimeout)
                        .setWriteTimeout(config.writeTimeout)
                        .setReadTimeout(config.readTimeoutMs)
                ;
    }

    /**
     * Decoders are added head, body, trailer; encoders are only body then trailer, with no head
     * encoder. Both body codecs share the same heartbeat supplier.
     */
    @NonNull
    private PipelineBuilder<byte[], Packet> createCodecPipeline(@NonNull Supplier<ChannelHeartbeat> heartbeat) {
        return new PipelineBuilder<byte[], Packet>()
                .addDecoder(new HeadDecoder())
                .addDecoder(new BodyDecoder(heartbeat))
                .addDecoder(new TrailerDecoder())
                .addEncoder(new BodyEncoder(heartbeat))
                .addEncoder(new TrailerEncoder());
    }

    /**
     * MessageHandler gets the whole shell, but ResultHandler gets only a supplier of its start
     * time, so it reads the current value each time it runs. NoticeHandler takes no channel state.
     */
    @NonNull
    private EventPipelineBuilder<Packet> createEventPipeline(@NonNull ConnChannel shell) {
        return new EventPipelineBuilder<Packet>()
                .addInbound(new MessageHandler(shell))
                .addOutbound(new NoticeHandler())
                .addOutbound( new ResultHandler(shell::getStartTime));
    }
}
