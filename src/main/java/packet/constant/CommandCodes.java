/*
 * UInt16 values for Packet's cmd field, plus three fixed lists grouping some of them; deprecated
 * codes are kept beside the current ones.
 */
package packet.constant;

import java.util.Arrays;
import java.util.List;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public final class CommandCodes {

    /**
     * The connection-level handshake, the step before login; its own command, so that a
     * handshake reply and a login reply are told apart.
     */
    public static final UInt16 CMD_HANDSHAKE = UInt16.of(0x4001);
    public static final UInt16 CMD_LOGIN = UInt16.of(0x4003);
    public static final UInt16 CMD_LOGOUT = UInt16.of(0x4004);
    @Deprecated
    public static final UInt16 CMD_LEGACY_AUTH = UInt16.of(0x4013);
    public static final UInt16 CMD_HEARTBEAT = UInt16.of(0x4002);

    @Deprecated
    public static final UInt16 CMD_LEGACY_PUSH = UInt16.of(0x5003);
    @Deprecated
    public static final UInt16 CMD_LEGACY_ACK = UInt16.of(0x5004);

    public static final UInt16 CMD_VERSION = UInt16.of(0x0015);
    public static final UInt16 CMD_SYNC = UInt16.of(0x4C04);

    public static final UInt16 CMD_QUERY = UInt16.of(0x4020);
    public static final UInt16 CMD_BULK = UInt16.of(0xB002);
    public static final UInt16 CMD_NOTIFY = UInt16.of(0x4005);

    public static final UInt16 CMD_UPLOAD = UInt16.of(0x4011);
    public static final UInt16 CMD_DOWNLOAD = UInt16.of(0x4012);

    public static final UInt16 CMD_CLOSE = UInt16.of(0x4015);


    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException.
     * CMD_LOGIN and CMD_SYNC sit in all three lists, and contains on them relies on UInt16's
     * equals.
     */
    public static final List<UInt16> HANDSHAKE_COMMANDS =
            Arrays.asList(CMD_LOGIN, CMD_SYNC, CMD_QUERY);
    public static final List<UInt16> BULK_COMMANDS =
            Arrays.asList(CMD_LOGIN, CMD_BULK, CMD_SYNC);

    public static final List<UInt16> SIMPLE_COMMANDS =
            Arrays.asList(CMD_LOGIN, CMD_SYNC);

}
