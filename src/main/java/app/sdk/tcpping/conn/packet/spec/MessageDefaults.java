package app.sdk.tcpping.conn.packet.spec;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/** The protocol version that frames carry in their source field, as the long connection's frames do. */
public final class MessageDefaults {
    public static final UInt16 DEFAULT_TYPE = UInt16.of(5);

    private MessageDefaults() {
    }
}
