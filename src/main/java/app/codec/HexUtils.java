/*
 * Encodes byte arrays as hexadecimal text, two characters per byte. The one-argument forms default
 * to lowercase and funnel into toHexChars(bytea, toLowerCase), which picks a digit table and calls
 * encodeHex. Every patched entry point first lets PatchProxy supply the result. The array must be
 * non-null, since encodeHex reads data.length.
 */
package app.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final char[] HEX_DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static char[] toHexChars(byte[] bytea) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytea}, null, changeQuickRedirect, true, 10621, new Class[]{byte[].class}, char[].class);
        return proxy.isSupported ? (char[]) proxy.result : toHexChars(bytea, true);
    }

    public static String toHexString(byte[] bytea) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytea}, null, changeQuickRedirect, true, 10620, new Class[]{byte[].class}, String.class);
        return proxy.isSupported ? (String) proxy.result : new String(toHexChars(bytea));
    }

    /**
     * Passing true selects the lowercase table HEX_DIGITS, and false selects HEX_DIGITS_UPPER.
     */
    public static char[] toHexChars(byte[] bytea, boolean toLowerCase) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytea, new Boolean(toLowerCase)}, null, changeQuickRedirect, true, 10622, new Class[]{byte[].class, Boolean.class}, char[].class);
        return proxy.isSupported ? (char[]) proxy.result : encodeHex(bytea, toLowerCase ? HEX_DIGITS : HEX_DIGITS_UPPER);
    }

    // Each byte becomes two chars: high nibble first, then low nibble.
    public static char[] encodeHex(byte[] data, char[] charsToUse) {
        // The output length is twice the input because the left shift by one doubles it, so 3
        // bytes give 6 chars.
        char[] chars = new char[(data.length << 1)];
        int charsIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // charsIndex advances by two per byte, one slot for each nibble.
            int charsIndex2 = charsIndex + 1;
            // Masking with 0xF0 before the unsigned shift keeps the sign bits out, so byte -1
            // (0xFF) gives index 15, which is 'f'.
            chars[charsIndex] = charsToUse[(data[i] & 240) >>> 4];
            charsIndex = charsIndex2 + 1;
            // Masking with 0x0F keeps the low nibble, so for 0xAB this gives 11 ('b'), following
            // the 'a' from the high nibble.
            chars[charsIndex2] = charsToUse[data[i] & 15];
        }
        return chars;
    }
}
