package app.sdk.tcpping.conn.packet.spec;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/** A request's reserved field; the server puts its result code there. */
public final class PacketDefaults {
    public static final UInt16 DEFAULT_RESERVED = UInt16.of(0);

    private PacketDefaults() {
    }
}
