package app.conn.tcp.handler.decoder;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;


import app.conn.tcp.handler.ConnHandler;

/**
 * Splits the byte stream into whole frames, using the length that the codec reports.
 */
public class FrameDecoder extends ByteToMessageDecoder implements ConnHandler {

    @NonNull
    public final frame.decode.FrameDecoder codec;

    public FrameDecoder(@NonNull frame.decode.FrameDecoder listener) {
        this.codec = listener;
    }

    /**
     * Cuts one complete frame off the buffer, or returns null while the frame is still incomplete.
     */
    @VisibleForTesting
    public ByteBuf decodeFrame(ByteBuf buffer) {
        if (buffer.readableBytes() < 1) {
            return null;
        }

        final int beginIndex = buffer.readerIndex();
        final int readableBytes = buffer.readableBytes();
        // A view of the readable bytes, whether the buffer is on the heap (at any array offset) or direct.
        ByteBuffer byteBuffer = buffer.nioBuffer(beginIndex, readableBytes);
        // A value of 0 or less means the frame length cannot be known yet.
        int requiredSize = codec.decode(byteBuffer);
        if (requiredSize > 0) {
            if (readableBytes >= requiredSize) {
                // For example, with 10 readable bytes and a required size of 6, a 6-byte slice is
                // returned and 4 bytes stay for the next call. With only 4 readable bytes, null is
                // returned until more data arrives.
                ByteBuf dataBuffer = buffer.retainedSlice(beginIndex, requiredSize);
                int nextReaderIndex = beginIndex + requiredSize;
                // The reader index is moved explicitly, whatever the codec did to byteBuffer's
                // position.
                buffer.readerIndex(nextReaderIndex);
                return dataBuffer;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void decode(ChannelHandlerContext context, ByteBuf buffer, List<Object> out) {
        // ByteToMessageDecoder calls decode again while it gets output, so producing one frame per
        // call drains the buffer.
        ByteBuf byteBuf = decodeFrame(buffer);
        if (byteBuf != null) {
            // The retained slice is owned downstream and released there after the bytes are
            // copied.
            out.add(byteBuf);
        }
    }
}
