/*
 * UInt8 values for Packet's type field; TYPE_PLAIN is its default.
 */
package packet.constant;

import model.UInt8;

public final class MessageTypes {

    public static final UInt8 TYPE_PLAIN = UInt8.valueOf(0);

    public static final UInt8 TYPE_FLAGGED = UInt8.valueOf(1);

}
