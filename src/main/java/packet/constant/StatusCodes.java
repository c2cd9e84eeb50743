package packet.constant;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * STATUS_NONE and STATUS_DEFAULT are both 0 and compare equal. Each numbered name gives its
 * decimal value, for example 0x71 is 113.
 */
public final class StatusCodes {

    public static final UInt16 STATUS_NONE = UInt16.of(0x00);
    public static final UInt16 STATUS_DEFAULT = UInt16.of(0);

    public static final UInt16 STATUS_113 = UInt16.of(0x71);
    public static final UInt16 STATUS_114 = UInt16.of(0x72);
    public static final UInt16 STATUS_115 = UInt16.of(0x73);
    public static final UInt16 STATUS_116 = UInt16.of(0x74);
    public static final UInt16 STATUS_117 = UInt16.of(0x75);

    /**
     * The server asks for a fresh login: LoginSession marks the next login with is_reload.
     */
    public static final UInt16 RELOAD = STATUS_114;

}
