/*
 * Configures Netty client connections for TCP ping. Each channel gets a pipeline that turns the
 * incoming byte stream into TcpPingMessage objects and turns outgoing messages back into encrypted
 * frames. create wires the caller's dispatchers into a ConnHandler at the pipeline's end. It
 * passes the session-key supplier to both the inbound FrameDecoder and the outbound encryption
 * handler, so each frame uses whatever key is current.
 */
package app.tcpping.bootstrap;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

import app.channel.heartbeat.ChannelHeartbeat;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.PacketFlags;
import app.tcpping.codec.MessageEncoder;
import app.tcpping.codec.MsgEncryptHandler;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.listener.ConnHandler;
import app.tcpping.listener.ConnStateDispatcher;
import app.tcpping.listener.MessageDispatcher;
import app.tcpping.listener.ThrowableDispatcher;
import app.tcpping.uint.UInt32;
import app.tcpping.uint.UInt8;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/**
 * Builds the bootstrap of a TCP ping connection: frames in are cut, parsed and decrypted with the handshake's session
 * key, then handed to the dispatchers; frames out are encrypted and encoded.
 */
public class BootstrapFactory {

    /** One event loop thread serves every TCP ping connection. */
    public static final NioEventLoopGroup workerGroup = new NioEventLoopGroup(1);

    /**
     * Each call builds a new bootstrap on the shared workerGroup; nothing connects until the
     * caller connects it.
     */
    @NonNull
    public Bootstrap create(@NonNull TcpPingConfig config, @NonNull ConnStateDispatcher stateDispatcher,
                            @NonNull MessageDispatcher messageDispatcher, @NonNull ThrowableDispatcher sendDispatcher,
                            @NonNull Supplier<ChannelHeartbeat> sessionKey) {
        // TCP_NODELAY sends each small frame at once instead of holding it back to batch with
        // others.
        return new Bootstrap()
                .group(workerGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.getConnectTimeout())
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound bytes pass through FrameDecoder and then ConnHandler. Outbound
                        // writes run from the tail back, so MsgEncryptHandler encrypts a message
                        // before MessageEncoder writes its bytes.
                        ch.pipeline()
                                .addLast(new FrameDecoder(sessionKey))
                                .addLast(MessageEncoder.NAME, new MessageEncoder())
                                .addLast(MsgEncryptHandler.NAME, new MsgEncryptHandler(body -> sessionKey.get().encrypt(body)))
                                .addLast(new ConnHandler(stateDispatcher, messageDispatcher, sendDispatcher));
                    }
                });
    }

    /** Cuts whole frames out of the stream and reads them into messages, the body decrypted once a key exists. */
    static final class FrameDecoder extends ByteToMessageDecoder {
        private final Supplier<ChannelHeartbeat> sessionKey;

        FrameDecoder(Supplier<ChannelHeartbeat> sessionKey) {
            this.sessionKey = sessionKey;
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            // Lengths are peeked with absolute reads from start, so nothing is consumed until the
            // whole frame has arrived. Each early return lets Netty call again when more bytes
            // come in.
            int start = in.readerIndex();
            if (in.readableBytes() < TcpPingMessage.HEADER_SIZE) {
                return;
            }
            // The body length is the header's last two bytes, so a body length of 30 makes the
            // frame 20 + 30 = 50 bytes.
            int length = TcpPingMessage.HEADER_SIZE + in.getUnsignedShort(start + TcpPingMessage.HEADER_SIZE - 2);
            boolean hasExtra = PacketFlags.hasExtra(in.getUnsignedByte(start));
            if (hasExtra) {
                // The four-byte extra length follows the body, so it must be readable first. An
                // extra length of 10 then grows the frame from 50 to 50 + 4 + 10 = 64 bytes.
                if (in.readableBytes() < length + 4) {
                    return;
                }
                length += 4 + in.getInt(start + length);
            }
            if (in.readableBytes() < length) {
                return;
            }
            // Fields are read in wire order, which moves the reader index past exactly this frame.
            TcpPingMessage message = new TcpPingMessage();
            message.flags = UInt8.read(in);
            message.sourceId = UInt16.read(in);
            message.version = UInt8.read(in);
            message.type = UInt16.read(in);
            message.sequence = UInt16.read(in);
            message.uid = UInt32.read(in);
            message.sessionId = UInt32.read(in);
            message.reserved = UInt16.read(in);
            message.bodyLength = UInt16.read(in);
            message.body = new byte[message.bodyLength.intValue()];
            in.readBytes(message.body);
            if (hasExtra) {
                message.extraLength = UInt32.read(in);
                message.extra = new byte[(int) message.extraLength.longValue()];
                in.readBytes(message.extra);
            }
            ChannelHeartbeat key = sessionKey.get();
            // The body stays as received when no key exists yet, when it is empty, or when its
            // type is in skipTypes.
            if (key != null && message.body.length > 0 && !MsgEncryptHandler.skipTypes.contains(message.type)) {
                message.body = key.decrypt(message.body);
            }
            // Every frame gets errorCode and errorMessage, taken from reserved and from the body
            // text after decryption. ByteUtils.isSuccess reads errorCode.
            message.errorCode = message.reserved;
            message.errorMessage = new String(message.body, StandardCharsets.UTF_8);
            out.add(message);
        }
    }
}
