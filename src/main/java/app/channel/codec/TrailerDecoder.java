/*
 * Decoding step that replaces a packet's raw head bytes with its parsed head.
 */
package app.channel.codec;

import androidx.annotation.NonNull;

import app.channel.Channel;
import frame.decode.Packet;

/** Parses a received head as JSON. */
public class TrailerDecoder implements PipelineBuilder.Step {

    @Override
    public Object apply(@NonNull Channel<?> channel, @NonNull Object in) {
        Packet packet = (Packet) in;
        byte[] head = packet.getHeadBytes();
        // A null or empty head is skipped, so a frame that HeadDecoder gave no head passes through
        // unchanged.
        if (head != null && head.length > 0) {
            packet.setHead(head, true);
        }
        return packet;
    }
}
