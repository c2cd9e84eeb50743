package app.sdk.tcpping.conn.packet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.tcpping.conn.packet.spec.PacketFlags;
import app.tcpping.uint.UInt32;
import app.tcpping.uint.UInt8;
import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/**
 * One frame of the TCP ping connection: flags(1) sourceId(2) version(1) type(2) sequence(2) uid(4) sessionId(4)
 * reserved(2) bodyLength(2) body, then extraLength(4) extra when the flags say so. In an answer, reserved is the
 * server's result code (errorCode) and the body's text its message (errorMessage).
 */
public class TcpPingMessage {
    public static final byte[] EMPTY_BODY = new byte[0];
    /** The fixed part before the body. */
    public static final int HEADER_SIZE = 20;

    public UInt8 flags;
    public UInt16 sourceId;
    public UInt8 version;
    public UInt16 type;
    public UInt16 sequence;
    public UInt32 uid;
    public UInt32 sessionId;
    public UInt16 reserved;
    public UInt16 bodyLength;
    public byte[] body = EMPTY_BODY;
    @Nullable
    public String bodyJson;
    public UInt32 extraLength;
    public byte[] extra = EMPTY_BODY;
    @Nullable
    public String extraJson;
    @Nullable
    public UInt16 errorCode;
    @Nullable
    public String errorMessage;

    /** The encoded size as far as it is known: the fixed part, the body and the extra when flagged. */
    public int size() {
        int size = HEADER_SIZE + body.length;
        if (flags != null && PacketFlags.hasExtra(flags.intValue())) {
            size += 4 + extra.length;
        }
        return size;
    }

    @NonNull
    @Override
    public String toString() {
        return "Message2{type=" + type + ", sequence=" + sequence + ", uid=" + uid + ", sessionId=" + sessionId
                + ", reserved=" + reserved + ", bodyLength=" + body.length + '}';
    }
}
