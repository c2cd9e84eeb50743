/*
 * Holds one unsigned 16-bit value in an int, reads and writes it as two bytes on Netty buffers,
 * and passes it between Android components as a Parcelable of one int.
 */
package tech.fenmeria.tcpping.conn.codec.uint;

import android.os.Parcel;
import android.os.Parcelable;

import io.netty.buffer.ByteBuf;

import app.sdk.tcpping.conn.util.ByteUtils;
import app.tcpping.uint.UInt16Creator;

/** An unsigned 16-bit field of the TCP ping frames, beside UInt8, UInt32 and UInt64 of app.tcpping.uint. */
public final class UInt16 implements Parcelable {
    public static final UInt16 ZERO = new UInt16(0);
    public static final int MAX_VALUE = 0xFFFF;
    public static final Creator<UInt16> CREATOR = new UInt16Creator();

    public final int value;

    public UInt16(int value) {
        this.value = value;
    }

    public UInt16(Parcel in) {
        this(in.readInt());
    }

    public static UInt16 of(int value) {
        // Zero reuses the shared ZERO instance instead of creating a new object.
        if (value == 0) return ZERO;
        // This holds only for 0 to 65535: 65536 & 0xFFFF is 0 and -1 & 0xFFFF is 65535, so both
        // differ from the input.
        ByteUtils.check((value & MAX_VALUE) == value); // check boundaries
        return new UInt16(value);
    }

    public static UInt16 read(ByteBuf buff) {
        return UInt16.of(buff.readUnsignedShort());
    }

    public void write(ByteBuf buff) {
        // writeShort keeps the low 16 bits, so 65535 goes out as two 0xFF bytes, and read turns
        // them back into 65535.
        buff.writeShort(value);
    }

    public int intValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return value == ((UInt16) o).value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt16{0x" + Integer.toHexString(value) + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
