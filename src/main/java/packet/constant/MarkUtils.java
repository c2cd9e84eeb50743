/*
 * Tests whether a mark has its high bit, FLAG_BIT 0x80, set, for an int, byte, UInt8 or Packet;
 * PING_MARK 0x09 lacks it and PUSH_MARK 0x89 has it.
 */
package packet.constant;

import androidx.annotation.NonNull;

import frame.decode.Packet;

import model.UInt8;

public class MarkUtils {

    public static final int FLAG_BIT = 0x80;

    public static final UInt8 PING_MARK = UInt8.valueOf(0x09);
    public static final UInt8 PUSH_MARK = UInt8.valueOf(0x89);

    public static boolean isFlagged(int mark) {
        return (mark & FLAG_BIT) == FLAG_BIT;
    }

    /**
     * A negative byte works: (byte) 0x89 is -119, which widens to 0xFFFFFF89, and masking leaves
     * 0x80.
     */
    public static boolean isFlagged(byte mark) {
        return (mark & FLAG_BIT) == FLAG_BIT;
    }

    public static boolean isFlagged(@NonNull UInt8 mark) {
        return (mark.toInt() & FLAG_BIT) == FLAG_BIT;
    }

    public static boolean isFlagged(@NonNull Packet inkeConnPacket) {
        return isFlagged(inkeConnPacket.mark);
    }

}
