/*
 * Static helpers that read unsigned 8-, 16-, 24- and 32-bit values from a ByteBuffer and widen
 * each into a larger signed type. Each comes in two forms: a relative form that reads at the
 * buffer's position and advances it, and an absolute form that reads at a given index and leaves
 * the position unchanged.
 */
package codec.reader;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * 和ByteBuffer读取相关的辅助类。
 */
public class ByteBufferUtils {

    public static short readUnsignedByte(@NonNull ByteBuffer buffer) {
        return (short) (buffer.get() & 0xFF);
    }

    public static long readUnsignedInt(@NonNull ByteBuffer buffer) {
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    /**
     * The value is built from three single-byte reads, so it is big-endian whatever byte order the
     * buffer is set to; for example, bytes 0x01 0x02 0x03 give 0x010203 = 66051.
     */
    public static int readUnsignedMedium(@NonNull ByteBuffer buffer) {
        // 按大端序读取3个字节的无符号整数
        return ((buffer.get() & 0xff) << 16)
                | ((buffer.get() & 0xff) << 8)
                | (buffer.get() & 0xff);
    }

    public static int readUnsignedShort(@NonNull ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }

    public static short readUnsignedByte(@NonNull ByteBuffer buffer, int in) {
        return (short) (buffer.get(in) & 0xFF);
    }

    public static long readUnsignedInt(@NonNull ByteBuffer buffer, int in) {
        return buffer.getInt(in) & 0xFFFFFFFFL;
    }

    public static int readUnsignedShort(@NonNull ByteBuffer buffer, int in) {
        return buffer.getShort(in) & 0xFFFF;
    }

    public static int readUnsignedMedium(@NonNull ByteBuffer buffer, int in) {
        // 按大端序读取3个字节的无符号整数
        return ((buffer.get(in) & 0xff) << 16)
                | ((buffer.get(in + 1) & 0xff) << 8)
                | (buffer.get(in + 2) & 0xff);
    }
}
