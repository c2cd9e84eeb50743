/*
 * Static helpers for the request and response cipher: random lowercase strings used as key heads
 * and URL pieces, byte-to-number decoding in either byte order, MD5 digests, and RC4 passes that
 * delegate to Rc4. Encoding and digest failures are logged and turned into null rather than
 * thrown, so callers must null-check the results of md5 and of the String form of rc4.
 */
package app.crypto;

import app.log.Logger2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 加密相关的工具类
 */
public class CryptoUtil {
    public static final char[] ALPHABET = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    @NonNull
    public static String randomString(int low, int high) {
        // Returns an empty string when low is not positive or exceeds high. Otherwise the length
        // is drawn uniformly from low to high inclusive; for example (1, 5) gives low +
        // nextInt(5), so 1 to 5 letters.
        if (low > 0 && low <= high) {
            Random random = new Random();
            if (low != high) {
                low += random.nextInt(high - low + 1);
            }

            StringBuilder builder = new StringBuilder();

            for (int index = 0; index < low; ++index) {
                // Each letter is drawn independently from the 26 entries of ALPHABET.
                int i = random.nextInt(26);
                builder.append(ALPHABET[i]);
            }

            return builder.toString();
        }
        return "";
    }

    @NonNull
    public static String randomString(int low) {
        if (low <= 0) {
            return "";
        }

        Random rand = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < low; ++i) {
            int location = rand.nextInt(26);
            builder.append(ALPHABET[location]);
        }

        return builder.toString();
    }

    public static long bytesToLong(@NonNull byte[] bytes, boolean isBigEndian) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Eight or more bytes are read as a long from the first eight bytes. Fewer are read as an
        // int from the first four, so an array shorter than four bytes throws
        // BufferUnderflowException. Example: big-endian {0, 0, 1, 0} gives 256.
        return bytes.length >= 8 ? buffer.getLong() : buffer.getInt();
    }

    @Nullable
    public static byte[] md5(@NonNull String data) {
        try {
            return md5(data.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.warning(EncryptionInterceptor.TAG, "md5 failed: " + e);
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static byte[] md5(@NonNull byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
            Logger2.warning(EncryptionInterceptor.TAG, "md5 failed: " + e);
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static byte[] rc4(@NonNull String data, byte[] key) {
        try {
            // The string is encoded as UTF-8 first. Rc4 rejects an empty array, so an empty string
            // throws IllegalArgumentException instead of returning null.
            return Rc4.rc4(data.getBytes("utf-8"), key);
        } catch (UnsupportedEncodingException e) {
            Logger2.warning(EncryptionInterceptor.TAG, "rc4 failed: " + e);
            e.printStackTrace();
        }

        return null;
    }

    @NonNull
    public static byte[] rc4(byte[] input, int offset, byte[] key) {
        // Encrypts input from offset to its end; offset must be below input.length.
        return Rc4.rc4FromOffset(input, offset, key);
    }
}
