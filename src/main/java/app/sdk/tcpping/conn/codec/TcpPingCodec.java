package app.sdk.tcpping.conn.codec;

/** A handler of the TCP ping pipeline that turns frames into bytes or back. */
public interface TcpPingCodec {
}
