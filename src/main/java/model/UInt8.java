/*
 * Unsigned byte wrapper: valueOf reuses shared instances for 0, 1 and 2 and allocates the others,
 * toInt returns the 0 to 255 value, and write and read move the value through a ByteBuffer.
 */
package model;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import codec.Utils;
import codec.reader.ByteBufferUtils;

public final class UInt8 {
    public static final UInt8[] CACHE =
            new UInt8[]{new UInt8((byte) 0x00),
                    new UInt8((byte) 0x01),
                    new UInt8((byte) 0x02)};
    public static final int SIZE = 1;
    public static final int MAX_VALUE = 0xFF;

    public final byte value;

    public static UInt8 valueOf(int value) {
        // Values 0 to 2 come from CACHE; 3 to 255 are masked into a byte, so 200 is stored as -56
        // and toInt returns 200; negatives and values above 255 fail checkArgument.
        if (value >= UInt8.CACHE.length || value < 0) {
            Utils.checkArgument((value & MAX_VALUE) == value);
            return new UInt8((byte) (value & MAX_VALUE & 0xFF));
        } else {
            return UInt8.CACHE[value];
        }
    }

    public UInt8(byte value) {
        this.value = value;
    }

    public void write(@NonNull ByteBuffer buffer) {
        buffer.put(this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || this.getClass() != o.getClass())
            return false;
        UInt8 left = (UInt8) o;
        return this.value == left.value;
    }

    @Override
    public int hashCode() {
        // hashCode and toString use the signed byte, so 200 hashes to -56 and prints as
        // UInt8{-56}.
        return this.value;
    }

    @NonNull
    @Override
    public String toString() {
        return "UInt8{" + this.value +
                '}';
    }

    public int toInt() {
        return this.value & MAX_VALUE;
    }

    public static UInt8 read(@NonNull ByteBuffer buffer) {
        int i = ByteBufferUtils.readUnsignedByte(buffer);
        return valueOf(i);
    }
}
