package app.tcpping.uint;

import io.netty.buffer.ByteBuf;

import app.sdk.tcpping.conn.util.ByteUtils;

/**
 * Holds an unsigned 32-bit value in a signed int, so values above 0x7FFFFFFF are negative in value
 * and in toString.
 */
public final class UInt32 {
    public static final UInt32 ZERO = new UInt32(0);
    public static final long MAX_VALUE = 0xFFFFFFFFL;

    /**
     * this field is used to hold a 4-bytes unsigned integer value
     */
    public final int value;

    public UInt32(int value) {
        this.value = value;
    }

    /**
     * create a 32-bits unsigned integer instance from the given long value.
     *
     * @param value the lowest 4-bytes of the given long value will be used as this
     *              object's value.
     */
    public static UInt32 of(long value) {
        // Zero shares one instance.
        if (value == 0) return ZERO;
        // Only 0..0xFFFFFFFF passes this check. For example, 0xFFFFFFFFL is stored as -1.
        ByteUtils.check((value & MAX_VALUE) == value); // check boundaries
        return new UInt32((int) value);
    }

    public static UInt32 read(ByteBuf buff) {
        return UInt32.of(buff.readUnsignedInt());
    }

    public void write(ByteBuf buff) {
        buff.writeInt(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UInt32 uInt32 = (UInt32) o;
        return value == uInt32.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt32{" + value + '}';
    }

    /**
     * Recovers the unsigned value. For example, a stored value of -1 gives 4294967295.
     */
    public long longValue() {
        return this.value & 0xFFFFFFFFL;
    }
}
