/*
 * Holds fixed channel settings: a channel name, a debug switch that is off, the build type and
 * sentinel values.
 */
package app.conn.tcp;

public final class TcpConstants {

    public static final String CHANNEL_NAME = "tech.fenmeria.comm.conn.tcp_channel";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int NO_VALUE = -1;
    public static final String EMPTY = "";

}
