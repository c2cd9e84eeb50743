/*
 * Immutable record of one finished handshake. It holds the success flag, the received code, the
 * time spent, the handshake type, uid, a detail text and the peer address. All fields are final
 * and set only in the constructor, so an instance can be passed between threads after construction
 * without further locking.
 */
package conn.handshake.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 握手结果
 */
public final class HandshakeResultEvent {
    // 是否成功
    public final boolean success;

    // 收到的 code
    public final UInt16 resCode;

    // 握手花费的时间
    public final long cost;

    // 执行握手的类型
    public final String type;

    public final long uid;

    public final String detail;

    public final NetAddress address;

    public HandshakeResultEvent(
            boolean success,
            @NonNull UInt16 resCode,
            long cost,
            @NonNull String type,
            long uid,
            @NonNull String detail,
            @NonNull NetAddress address) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
        this.type = type;
        this.uid = uid;
        this.detail = detail;
        this.address = address;
    }

    @NonNull
    @Override
    public String toString() {
        // The address is wrapped in quotes like the strings, so its own toString appears quoted in
        // logs.
        return "HandshakeResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                ", type='" + type + '\'' +
                ", uid=" + uid +
                ", detail='" + detail + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
