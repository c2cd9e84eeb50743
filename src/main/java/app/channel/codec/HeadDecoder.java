package app.channel.codec;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.channel.Channel;
import frame.decode.Packet;
import model.UInt32;
import model.UInt8;
import packet.constant.MarkUtils;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Reads one whole frame into a Packet: the 18-byte prefix (mark, version, type, cmd, seq, uid,
 * session, rescode), the body length and body, and for a flagged mark the head length and head.
 * Body and head are kept as bytes here; the next decoders open them.
 */
public class HeadDecoder implements PipelineBuilder.Step {

    @Override
    public Object apply(@NonNull Channel<?> channel, @NonNull Object in) {
        ByteBuffer buffer = ByteBuffer.wrap((byte[]) in).order(ByteOrder.BIG_ENDIAN);
        Packet packet = new Packet();
        packet.mark = UInt8.valueOf(buffer.get() & 0xff);
        packet.version = UInt16.readFrom(buffer);
        packet.type = UInt8.valueOf(buffer.get() & 0xff);
        packet.cmd = UInt16.readFrom(buffer);
        packet.seq = UInt16.readFrom(buffer);
        packet.uid = UInt32.valueOf(buffer.getInt() & UInt32.MAX_VALUE);
        packet.session = UInt32.valueOf(buffer.getInt() & UInt32.MAX_VALUE);
        packet.rescode = UInt16.readFrom(buffer);
        byte[] body = new byte[buffer.getInt()];
        buffer.get(body);
        packet.body = body;
        packet.bodyLength = UInt32.valueOf(body.length);
        if (MarkUtils.isFlagged(packet.mark) && buffer.remaining() >= Packet.HEAD_LENGTH_SIZE) {
            byte[] head = new byte[buffer.getInt()];
            buffer.get(head);
            packet.headBytes = head;
            packet.headLength = UInt32.valueOf(head.length);
        }
        return packet;
    }
}
