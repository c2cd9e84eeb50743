package app.sdk.tcpping.conn.packet.spec;

import app.tcpping.uint.UInt8;

/** The first byte of a frame; its high bit says that the extra part follows the body. */
public final class PacketFlags {
    public static final int EXTRA_BIT = 0x80;
    public static final UInt8 DEFAULT = UInt8.of(0x89);

    private PacketFlags() {
    }

    public static boolean hasExtra(int flags) {
        return (flags & EXTRA_BIT) == EXTRA_BIT;
    }
}
