package app.sdk.tcpping.conn.packet.spec;

import app.tcpping.uint.UInt8;

/** The frame's one-byte version field: plain frames. */
public final class PacketConstants {
    public static final UInt8 VERSION = UInt8.of(0);

    private PacketConstants() {
    }
}
