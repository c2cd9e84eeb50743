/*
 * Wraps a long as an unsigned 64-bit value and reads or writes it as 8 bytes through a Netty
 * ByteBuf; zero is shared through ZERO.
 */
package app.tcpping.uint;

import io.netty.buffer.ByteBuf;

import app.sdk.tcpping.conn.util.ByteUtils;

public final class UInt64 {
    public static final UInt64 ZERO = new UInt64(0L);
    public static final long MAX_VALUE = -1L;

    public final long value;

    public UInt64(long value) {
        this.value = value;
    }

    public static UInt64 of(long value) {
        if (value == 0) return ZERO;
        // MAX_VALUE is -1L, which has all 64 bits set, so this check holds for every long and of
        // never rejects a value.
        ByteUtils.check((value & MAX_VALUE) == value); // check boundaries
        return new UInt64(value);
    }

    public static UInt64 read(ByteBuf buff) {
        return UInt64.of(buff.readLong());
    }

    public void write(ByteBuf buff) {
        buff.writeLong(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UInt64 uInt64 = (UInt64) o;
        return value == uInt64.value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt64{" + value + '}';
    }

    public long longValue() {
        // Masking with all ones changes nothing, so values above Long.MAX_VALUE come back
        // negative; for example, 0xFFFFFFFFFFFFFFFF reads as -1.
        return this.value & 0xFFFFFFFFFFFFFFFFL;
    }
}
