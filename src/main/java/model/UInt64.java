/*
 * Wrapper for an unsigned 64-bit value held in a signed long, with the shared ZERO returned by
 * valueOf for zero.
 */
package model;

import androidx.annotation.NonNull;

import codec.Utils;

/**
 * <br>——————————————————————————</br>
 * <br>Package: model</br>
 * <br>——————————————————————————</br>
 */
public final class UInt64 {
    public static final UInt64 ZERO = new UInt64(0);
    public static final long MAX_VALUE = 0xFFFFFFFFFFFFFFFFL;

    public final long value;

    public static UInt64 valueOf(long value) {
        if (value == 0) {
            return ZERO;
        } else {
            // MAX_VALUE has all 64 bits set, so every long passes; a negative long stands for a
            // value above 2^63 - 1, e.g. -1 stands for 18446744073709551615.
            Utils.checkArgument((value & MAX_VALUE) == value);
            return new UInt64(value);
        }
    }

    public UInt64(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || this.getClass() != o.getClass())
            return false;
        UInt64 left = (UInt64) o;
        return this.value == left.value;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits, so values that differ only in the high half share a hash,
        // though equals still tells them apart.
        return (int) this.value;
    }

    @NonNull
    @Override
    public String toString() {
        return "UInt64{" + this.value +
                '}';
    }

    public long toLong() {
        return this.value & MAX_VALUE;
    }
}
