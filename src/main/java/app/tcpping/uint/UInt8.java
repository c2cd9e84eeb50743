package app.tcpping.uint;

import io.netty.buffer.ByteBuf;

import app.sdk.tcpping.conn.util.ByteUtils;

/**
 * Holds an unsigned byte in a signed byte, so 128..255 are stored as negative numbers.
 */
public final class UInt8 {
  public static final int ONE = 1;
  public static final int MAX_VALUE = 0xFF;
  /**
   * Shared instances for 0, 1 and 2. of() returns these instead of allocating.
   */
  public static final UInt8[] CACHED_VALUES = new UInt8[]{new UInt8((byte)0), new UInt8((byte)1), new UInt8((byte)2)};

  /**
   * this field is used to hold a 1-byte unsigned integer value
   */
  public final byte value;

  public UInt8(byte value) {
    this.value = value;
  }

  /**
   * create a 8-bits unsigned integer instance from the given int value.
   *
   * @param value the lowest byte of the given int value will be used as this object's value.
   */
  public static UInt8 of(int value) {
    // Only 0..255 pass the check that follows. For example, 200 is stored as (byte) -56.
    if (value < 3 && value >= 0) return CACHED_VALUES[value];
    ByteUtils.check((value & MAX_VALUE) == value); // check boundaries
    return new UInt8((byte) value);
  }

  public static UInt8 read(ByteBuf buff) {
    return UInt8.of(buff.readUnsignedByte());
  }

  public void write(ByteBuf buff) {
    buff.writeByte(value);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    UInt8 uInt8 = (UInt8) o;
    return value == uInt8.value;
  }

  @Override
  public int hashCode() {
    // Returns the signed byte, so hashCode stays consistent with equals.
    return value;
  }

  @Override
  public String toString() {
    return "UInt8{" + value + '}';
  }

  /**
   * Recovers the unsigned value. For example, a stored value of -56 gives 200.
   */
  public int intValue() {
    return this.value & 0xFF;
  }
}
