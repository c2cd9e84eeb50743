/*
 * Encrypts the body of each outbound TcpPingMessage with the supplied cipher and then forwards the
 * message; other objects pass through untouched. Messages whose type is in skipTypes keep their
 * body as is. A cipher error is logged and rethrown as EncoderException before super.write runs,
 * so that message is not forwarded.
 */
package app.tcpping.codec;

import android.text.TextUtils;

import app.sdk.tcpping.conn.codec.TcpPingCodec;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.MessageType;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.log.Logger2;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.EncoderException;

import java.util.Arrays;
import java.util.List;

import java.util.function.Function;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/**
 * Outbound handler that encrypts the message body in place. It only acts on TcpPingMessage objects, so
 * it must see messages before they are turned into ByteBufs.
 */
public class MsgEncryptHandler extends ChannelOutboundHandlerAdapter implements TcpPingCodec {
  public static final String NAME = "TcpPingMsgEncrypt";
  /**
   * Matched with List.contains, so these types are compared by UInt16.equals.
   */
  public static final List<UInt16> skipTypes = Arrays.asList(
    MessageType.HANDSHAKE,
    MessageType.HEARTBEAT,
    MessageType.KEY_EXCHANGE
  );
  public final Function<byte[], byte[]> cipher;

  public MsgEncryptHandler(Function<byte[], byte[]> cipher) {
    this.cipher = cipher;
  }

  private void encryptBody(TcpPingMessage msg) {
    if (skipTypes.contains(msg.type)) return;

    // bodyJson is turned into bytes here so that it gets encrypted; the encoder reads bodyJson
    // only when body is empty, so it sends this ciphertext instead.
    if (ByteUtils.isEmpty(msg.body) && !TextUtils.isEmpty(msg.bodyJson)) {
      msg.body = ByteUtils.toBytes(msg.bodyJson);
    }

    // An empty body has nothing to encrypt and goes out empty.
    if (ByteUtils.isEmpty(msg.body)) return;

    try {
      msg.body = cipher.apply(msg.body);
    } catch (Exception error) {
      Logger2.error(NAME, "encrypt", error);
      throw new EncoderException(error);
    }
  }

  @Override
  public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
    if (msg instanceof TcpPingMessage) encryptBody((TcpPingMessage) msg);
    super.write(ctx, msg, promise);
  }

  /**
   * Pairs a write error with the message it concerns.
   */
  public static class WriteFailure {
    public final Throwable cause;
    public final TcpPingMessage packet;

    public WriteFailure(Throwable cause, TcpPingMessage packet) {
      this.cause = cause;
      this.packet = packet;
    }
  }
}
