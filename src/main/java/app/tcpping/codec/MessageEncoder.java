/*
 * Turns each outgoing TcpPingMessage into one ByteBuf. The layout is the fixed header fields, then
 * a 2-byte body length and the body. When the flags carry the extra bit, a 4-byte extra length and
 * the extra bytes follow. encode only hands the message to serialize and adds its result.
 * serialize changes the message it is given: it may fill body and extra from their JSON strings,
 * and it overwrites bodyLength and extraLength.
 */
package app.tcpping.codec;

import android.text.TextUtils;

import app.sdk.tcpping.conn.codec.TcpPingCodec;
import app.tcpping.uint.UInt32;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.PacketFlags;
import app.sdk.tcpping.conn.util.ByteUtils;

import androidx.annotation.NonNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/**
 * Encodes a {@code TcpPingMessage} into a {@code ByteBuf} object.
 */
public class MessageEncoder extends MessageToMessageEncoder<TcpPingMessage> implements TcpPingCodec {
  public static final String NAME = "inke-Encoder";

  public MessageEncoder() {
    super(TcpPingMessage.class);
  }

  /**
   * Emits exactly one ByteBuf per TcpPingMessage; the message object itself is not written downstream.
   */
  @Override
  public void encode(ChannelHandlerContext ctx, TcpPingMessage msg, List<Object> out) {
    out.add(serialize(msg));
  }

  @NonNull
  public ByteBuf serialize(TcpPingMessage msg) {
    int size = msg.size();

    // msg.size() only sets the starting capacity; an Unpooled heap buffer grows if more bytes are
    // written.
    ByteBuf buff = Unpooled.buffer(size);

    // The write order here is the wire layout; moving any line shifts every later field.
    msg.flags.write(buff);
    msg.sourceId.write(buff);  // 2 bytes
    msg.version.write(buff);
    msg.type.write(buff);      // 2 bytes
    msg.sequence.write(buff);  // 2 bytes
    msg.uid.write(buff);       // 4 bytes
    msg.sessionId.write(buff); // 4 bytes
    msg.reserved.write(buff);

    // Body bytes take precedence over bodyJson: the JSON is converted only when body is empty, so
    // a body already set, for example by the encrypt handler, is sent as is.
    if (ByteUtils.isEmpty(msg.body) && !TextUtils.isEmpty(msg.bodyJson)) {
      msg.body = ByteUtils.toBytes(msg.bodyJson);
    }

    // The length always comes from the bytes actually written, replacing whatever bodyLength held
    // before.
    msg.bodyLength = UInt16.of(msg.body.length);
    msg.bodyLength.write(buff); // 2 bytes

    buff.writeBytes(msg.body);

    // extra 字段存在标记，extra 字段包含 4 个字节用来表示后面的数据长度
    if (PacketFlags.hasExtra(msg.flags.intValue())) {
      if (ByteUtils.isEmpty(msg.extra) && !TextUtils.isEmpty(msg.extraJson)) {
        msg.extra = ByteUtils.toBytes(msg.extraJson);
      }

      msg.extraLength = UInt32.of(msg.extra.length);
      msg.extraLength.write(buff);

      buff.writeBytes(msg.extra);
    }

    return buff;
  }
}
