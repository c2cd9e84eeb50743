/*
 * Named UInt16 codes; PRIMARY_CODE and SECONDARY_CODE alias CODE_4 and CODE_5, and Packet uses
 * SECONDARY_CODE as its default version.
 */
package packet.constant;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public final class BasicCodes {

    public static final UInt16 CODE_3 = UInt16.of(0x03);

    public static final UInt16 CODE_2 = UInt16.of(0x02);

    public static final UInt16 CODE_4 = UInt16.of(0x04);

    public static final UInt16 PRIMARY_CODE = CODE_4;

    public static final UInt16 CODE_5 = UInt16.of(0x05);

    public static final UInt16 SECONDARY_CODE = CODE_5;

}
