/*
 * Holds shared constants: an empty string, -1 as an invalid value, debug off, a release build type
 * and the channel name.
 */
package app.quic;

public final class QuicConstants {

    public static final String EMPTY = "";
    public static final int INVALID_VALUE = -1;
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String QUIC_CHANNEL_NAME =
        "tech.fenmeria.comm.conn.quic_channel";
}
