/*
 * Encoding step that writes a Packet into a big-endian byte array sized exactly for its fields,
 * adding the head length and head only when the mark is flagged.
 */
package app.channel.codec;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.channel.Channel;
import frame.decode.Packet;
import packet.constant.MarkUtils;

/** Writes a Packet as one frame, the layout HeadDecoder reads. */
public class TrailerEncoder implements PipelineBuilder.Step {

    @Override
    public Object apply(@NonNull Channel<?> channel, @NonNull Object in) {
        Packet packet = (Packet) in;
        boolean flagged = MarkUtils.isFlagged(packet);
        byte[] body = packet.getBody();
        // A flagged packet with no head bytes writes Packet.EMPTY_HEAD instead, so the head length
        // field is always present for HeadDecoder.
        byte[] head = flagged && packet.getHeadBytes() != null ? packet.getHeadBytes() : Packet.EMPTY_HEAD;
        // The exact size means array() returns just the frame, with no trailing bytes.
        ByteBuffer buffer = ByteBuffer.allocate(Packet.PREFIX_LENGTH + Packet.BODY_LENGTH_SIZE + body.length
                + (flagged ? Packet.HEAD_LENGTH_SIZE + head.length : 0)).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) packet.mark.toInt());
        packet.version.writeTo(buffer);
        buffer.put((byte) packet.type.toInt());
        packet.cmd.writeTo(buffer);
        packet.seq.writeTo(buffer);
        // A missing uid or session is written as 0.
        buffer.putInt(packet.uid == null ? 0 : packet.uid.value);
        buffer.putInt(packet.session == null ? 0 : packet.session.value);
        packet.rescode.writeTo(buffer);
        buffer.putInt(body.length);
        buffer.put(body);
        if (flagged) {
            buffer.putInt(head.length);
            buffer.put(head);
        }
        return buffer.array();
    }
}
