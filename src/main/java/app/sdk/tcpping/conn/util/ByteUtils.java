package app.sdk.tcpping.conn.util;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.sdk.tcpping.conn.packet.TcpPingMessage;
import codec.Utils;

/** Checks, text and clock helpers of the TCP ping connection. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static void check(boolean value) {
        Utils.checkArgument(value);
    }

    public static void check(boolean value, String message) {
        Utils.checkStateMessage(value, message);
    }

    public static boolean isEmpty(@Nullable byte[] bytes) {
        return Utils.isEmptyBytes(bytes);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String asString(@Nullable byte[] bytes) {
        return Utils.utf8String(bytes);
    }

    /** Lower-case hex MD5 of the text. */
    public static String encode(String text) {
        return Utils.md5Hex(text);
    }

    public static String randomString(int length) {
        return Utils.randomLetters(length);
    }

    /** Monotonic milliseconds. */
    public static long now() {
        return Utils.elapsedRealtime();
    }

    /** An answer is a success when its result code is 0. */
    public static boolean isSuccess(TcpPingMessage message) {
        return message.errorCode == null || message.errorCode.intValue() == 0;
    }
}
