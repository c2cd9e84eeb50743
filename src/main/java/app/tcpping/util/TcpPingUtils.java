/*
 * Static helpers for the TCP ping connection: now and isSuccess pass their work to ByteUtils, and
 * closeChannel closes a Netty channel when one is given.
 */
package app.tcpping.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.netty.channel.Channel;

import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.util.ByteUtils;

/** Helpers of the TCP ping connection. */
public final class TcpPingUtils {

    /**
     * The private constructor leaves the class as a holder of static methods only.
     */
    private TcpPingUtils() {
    }

    public static long now() {
        return ByteUtils.now();
    }

    public static boolean isSuccess(@NonNull TcpPingMessage message) {
        return ByteUtils.isSuccess(message);
    }

    /** Closes the socket, if there is one. */
    public static void closeChannel(@Nullable Channel channel, @NonNull String tag) {
        if (channel != null) {
            channel.close();
        }
    }
}
