/*
 * Hashes bytes with MD5 and renders bytes as lowercase hex: md5Hex digests its input with
 * MessageDigest and hands the 16-byte result to toHex, which writes two HEX_DIGITS characters per
 * byte, high nibble first.
 */
package app.device.util;

import java.security.MessageDigest;

public class HexMd5 {

    // HEX_DIGITS
    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数组转换为小写十六进制字符串
     */
    public static String toHex(byte[] b) {
        char[] out = new char[b.length * 2];
        int index = 0;
        for (byte v : b) {
            // Masking after the shift keeps the index within 0 to 15 even for negative bytes; for
            // example 0xAB (-85) yields 'a' here and then 'b' from the low nibble.
            out[index++] = HEX_DIGITS[(v >>> 4) & 0xF];
            out[index++] = HEX_DIGITS[v & 0xF];
        }
        return new String(out);
    }

    /**
     * MD5 摘要的十六进制字符串，失败时返回 null
     */
    public static String md5Hex(byte[] input) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] out = digest.digest();
            result = toHex(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
