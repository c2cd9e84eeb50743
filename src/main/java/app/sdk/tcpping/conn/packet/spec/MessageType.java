package app.sdk.tcpping.conn.packet.spec;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/** The commands of the TCP ping connection; handshake, heartbeat and login are the long connection's own. */
public final class MessageType {
    public static final UInt16 HANDSHAKE = UInt16.of(0x4001);
    public static final UInt16 HEARTBEAT = UInt16.of(0x4002);
    public static final UInt16 LOGIN = UInt16.of(0x4003);
    public static final UInt16 PING = UInt16.of(0x4010);
    public static final UInt16 KEY_EXCHANGE = UInt16.of(0x4013);

    private MessageType() {
    }
}
