/*
 * Measures the next complete frame at the start of a byte array or buffer without consuming it,
 * returning its length or -1 until enough bytes have arrived. The first byte is read as a mark,
 * and the body length sits right after a fixed prefix. When the mark's high bit is set, a second
 * length field follows the body and adds that many more bytes. Each length is read by readLength
 * and bounded by checkFrameLength, so the returned value fits an int.
 */
package frame.decode;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import codec.reader.ByteBufferUtils;

import packet.constant.MarkUtils;

import tech.fenmeria.comm.conn.core.InkeConnException;

/**
 * length字段解码
 */
public class LengthFieldFrameDecoder implements FrameDecoder {

    public final int prefixLength;
    public final int lengthSize;
    public final int trailerLength;

    /**
     * The defaults 18, 4 and 4 equal Packet.PREFIX_LENGTH, BODY_LENGTH_SIZE and HEAD_LENGTH_SIZE.
     */
    public LengthFieldFrameDecoder() {
        this(18, 4, 4);
    }

    /**
     * lengthSize and trailerLength must be 1, 2, 3, 4 or 8; other values are not rejected here but
     * make readLength throw on the first decode.
     */
    public LengthFieldFrameDecoder(int prefixLength, int lengthSize, int trailerLength) {
        this.prefixLength = prefixLength;
        this.lengthSize = lengthSize;
        this.trailerLength = trailerLength;
    }

    @Override
    public int decode(@NonNull byte[] data) {
        // Empty input returns -1 at once, without wrapping.
        if (data.length < 1) {
            return -1;
        }
        return decode(ByteBuffer.wrap(data));
    }

    @Override
    public int decode(@NonNull ByteBuffer buffer) {

        // Length fields are big-endian; they are read through a view, so the caller's byte order
        // is never changed.
        buffer = buffer.duplicate().order(ByteOrder.BIG_ENDIAN);

        //长度字段在数据头中，前面字段长度固定
        int bufferIndex = buffer.position();

        // Guards the mark read below, which needs at least one byte at the position.
        if (buffer.remaining() < 1) {
            return -1;
        }

        //这个位标志决定了是否需要扩展头长度字段
        boolean headLengthRequired = isLengthFieldPresent(buffer, bufferIndex);

        if (buffer.remaining() < prefixLength + lengthSize) {
            return -1;
        }

        // Offsets are absolute from the original position, because the duplicate's position is
        // never advanced.
        int actualLengthFieldLen = readLength(buffer, bufferIndex + prefixLength, lengthSize);
        long frameLength = checkFrameLength((long) prefixLength + lengthSize + actualLengthFieldLen);

        // With the defaults and a body length of 10, frameLength is 32; if flagged, 36 bytes must
        // be present, the second length is read at offset 32, and a value of 5 gives 41.
        if (headLengthRequired) {
            if (buffer.remaining() < (frameLength + trailerLength)) {
                return -1;
            }

            actualLengthFieldLen = readLength(buffer, bufferIndex + (int) frameLength, trailerLength);
            frameLength = checkFrameLength(frameLength + trailerLength + actualLengthFieldLen);

        }

        // An unflagged frame is reported only once its body bytes have also arrived.
        if (buffer.remaining() >= frameLength) {
            return (int) frameLength;
        } else {
            return -1;
        }

    }


    /**
     * Sums are formed in long, so an oversized length throws here instead of wrapping to a
     * negative int; e.g. 18 + 4 + 2147483640 exceeds Integer.MAX_VALUE.
     */
    private static long checkFrameLength(long frameLength) {
        if (frameLength > Integer.MAX_VALUE) {
            throw new InkeConnException("CorruptedFrameException: too long len: " + frameLength + ", exceed" + Integer.MAX_VALUE);
        }
        return frameLength;
    }

    private boolean isLengthFieldPresent(@NonNull ByteBuffer buffer, int position) {

        //header 的 long len是否存在
        byte mark = buffer.get(position);
        return MarkUtils.isFlagged(mark);
    }

    /**
     * Reads 1 to 4 bytes as unsigned and 8 bytes as a long at an absolute offset, big-endian
     * through the view set in decode; any other size throws.
     */
    private int readLength(ByteBuffer in, int offset, int length) {
        long frameLength;
        switch (length) {
            case 1:
                frameLength = ByteBufferUtils.readUnsignedByte(in, offset);
                break;
            case 2:
                frameLength = ByteBufferUtils.readUnsignedShort(in, offset);
                break;
            case 3:
                frameLength = ByteBufferUtils.readUnsignedMedium(in, offset);
                break;
            case 4:
                frameLength = ByteBufferUtils.readUnsignedInt(in, offset);
                break;
            case 8:
                frameLength = in.getLong(offset);
                break;
            default:
                throw new InkeConnException("DecoderException: unsupported lengthFieldLength: " + lengthSize
                        + " (expected: 1, 2, 3, 4, or 8)");
        }
        if (frameLength > Integer.MAX_VALUE) {
            throw new InkeConnException("CorruptedFrameException: too long len: " + frameLength + ", exceed" + Integer.MAX_VALUE);
        }

        return (int) frameLength;
    }
}
