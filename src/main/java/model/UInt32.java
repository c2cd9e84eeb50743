/*
 * Unsigned 32-bit wrapper that stores its value in a signed int and reports it unsigned through
 * toLong. valueOf checks the range and returns the shared ZERO for zero, while write and read move
 * the value through a ByteBuffer.
 */
package model;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import codec.Utils;
import codec.reader.ByteBufferUtils;

/**
 * <br>——————————————————————————</br>
 * <br>Package: model</br>
 * <br>——————————————————————————</br>
 */
public final class UInt32 {
    public static final UInt32 ZERO = new UInt32(0);
    public static final long MAX_VALUE = 0xFF_FF_FF_FFL;

    public final int value;

    public static UInt32 valueOf(long value) {
        if (value == 0) {
            return ZERO;
        } else {
            // Only 0 to 4294967295 pass; 4294967295 is stored as int -1 and toLong returns
            // 4294967295, while a negative long or 4294967296 throws IllegalArgumentException.
            Utils.checkArgument((value & MAX_VALUE) == value);
            return new UInt32((int) (value & MAX_VALUE & 0xFFFFFFFF));
        }
    }

    public UInt32(int value) {
        this.value = value;
    }

    public void write(@NonNull ByteBuffer buffer) {
        // Writes four bytes in the buffer's current byte order.
        buffer.putInt(this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || this.getClass() != o.getClass())
            return false;
        UInt32 left = (UInt32) o;
        return this.value == left.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @NonNull
    @Override
    public String toString() {
        return "UInt32{" + this.value +
                '}';
    }

    public long toLong() {
        return this.value & 0xFF_FF_FF_FFL;
    }

    public static UInt32 read(@NonNull ByteBuffer buffer) {
        final long i = ByteBufferUtils.readUnsignedInt(buffer);
        return valueOf(i);
    }
}
