/*
 * Holds an unsigned 16-bit value in an int. It writes the value to a ByteBuffer as two bytes and
 * reads it back through a helper that yields the unsigned short. It also travels through an
 * Android Parcel as a plain int. The of factory reuses ZERO for 0 and range-checks every other
 * value.
 */
package tech.fenmeria.comm.conn.core.uint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import model.UInt16Creator;
import codec.Utils;
import codec.reader.ByteBufferUtils;

public final class UInt16 implements Parcelable {
    public static final int SIZE = 2;

    public static final int UINT16_MAX = 0xffff;
    public static final UInt16 ZERO = new UInt16(0);

    public final int value;

    /**
     * This constructor stores the value as given, without the range check that of applies.
     */
    public UInt16(int value) {
        this.value = value;
    }

    /**
     * Reads the single int that writeToParcel writes, so the two must stay in step.
     */
    public UInt16(Parcel in) {
        value = in.readInt();
    }

    public static UInt16 of(int value) {
        if(value == 0) {
            return ZERO;
        }

        // Rejects anything outside 0..0xffff. For example, 0x10000 and -1 both fail, because
        // masking changes them.
        Utils.checkArgument((value & 0xffff) == value);
        // The cast binds before the mask. (short) 0xffff is -1, and -1 & 0xffff gives back 0xffff,
        // so any value that passed the check is stored unchanged.
        return new UInt16((short) value & 0xffff);
    }

    public void writeTo(@NonNull ByteBuffer buffer) {
        // putShort keeps the low 16 bits, so 0xffff goes out as bytes ff ff. The order is
        // big-endian unless the buffer's order was changed.
        buffer.putShort((short) value);
    }

    public static UInt16 readFrom(@NonNull ByteBuffer buffer) {
        return of(ByteBufferUtils.readUnsignedShort(buffer));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt16 that = (UInt16) o;

        if (value != that.value) return false;

        return true;
    }

    public int unsignedValue() {
        return value & 0xffff;
    }

    @Override
    public int hashCode() {
        // The value itself serves as the hash, which matches equals comparing only value.
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return "UInt16{" +
            "0x" + Integer.toHexString(value) +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Creator<UInt16> CREATOR = new UInt16Creator();
}
